// Stand-in for LaunchWrapper's Launch: an empty blackboard; the dev-environment flag is never set.
package net.minecraft.launchwrapper;

import java.util.HashMap;
import java.util.Map;

public class Launch {

    public static Map<String, Object> blackboard = new HashMap<String, Object>();
}
