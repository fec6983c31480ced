/*
 * Deletes installed gadget folders picked by a bit mask, one shell rm per set bit.
 */
package com.miui.home.resourcebrowser.util;

import com.miui.home.utils.ShellUtils;
import com.miui.log.Logger;

import java.io.File;

public class GadgetUtils {

    /**
     * Removes the installed copies (folders named by gadget id) of the gadgets whose id bit is set
     * in idMask (bit n for id n), so that their new defaults are installed in their place.
     */
    public static void update(File gadgetDir, int idMask, int fromVersion, int toVersion) {
        // The two versions are only logged, and only at debug level.
        Logger.d("GadgetUtils", "update gadgets " + Integer.toHexString(idMask) + " from " + fromVersion + " to " + toVersion);
        // Tests all 32 bits: idMask 0x5 matches ids 0 and 2, removing gadgetDir/0 and gadgetDir/2;
        // rm's exit code is ignored.
        for (int id = 0; id < 32; id++) {
            if ((idMask & (1 << id)) != 0) {
                ShellUtils.exec("rm -r %s", new Object[] { new File(gadgetDir, String.valueOf(id)).getPath() });
            }
        }
    }
}
