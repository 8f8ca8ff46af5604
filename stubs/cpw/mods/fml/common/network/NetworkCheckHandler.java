// Stand-in for Forge's NetworkCheckHandler annotation: kept at run time so the host launcher can read it.
package cpw.mods.fml.common.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkCheckHandler {
}
