// Stand-in for the platform's entity collection.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
