/*
 * Identifies the vendor ROM by reading hidden system properties through reflection. MIUI is
 * checked before EMUI, and anything else is "sys_other".
 */
package unnamed;

import java.lang.reflect.Method;

/** Which vendor system the phone runs ("sys_miui" ...), read from the system properties. */
public class RomUtils {

    /**
     * Any reflection failure returns an empty string, so a missing class or method reads the same
     * as an unset property.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRomType() {
        if (!StringUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return "sys_miui";
        }
        if (!StringUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            return "sys_emui";
        }
        return "sys_other";
    }
}
