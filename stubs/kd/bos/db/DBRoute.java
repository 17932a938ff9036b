// Stand-in for the platform's database route: every route leads to the one database of DB.
package kd.bos.db;

public class DBRoute {

    public DBRoute(String routeKey) {
    }

    public static DBRoute of(String routeKey) {
        return new DBRoute(routeKey);
    }
}
