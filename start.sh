#!/usr/bin/env bash
# Starts the all-ele channel stand-in, then calls one service through example/Dispatcher.
set -e
cd "$(dirname "$0")"
mvn -q -B compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
cp="target/classes:$(cat target/classpath.txt)"
port=${CHANNEL_PORT:-8089}
data=${CHANNEL_DATA:-'{"accounts":[],"tenants":{}}'}
java -cp "$cp" channel.AllEleChannel "$port" "$data" &
trap "kill $!" EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done
java -cp "$cp" -Dallele.url="http://127.0.0.1:$port" $JAVA_OPTS Dispatcher "$@"
