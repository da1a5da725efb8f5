/*
 * Drives menu enablement and check marks from property values and turns menu clicks into property
 * changes. init records each menu's parent, property key and toggle flag from framework records.
 * It also marks every menu on the path from a keyed menu up to the root as a property menu.
 * onMenuClick reads the toggle state that the last preset stored.
 */
package com.obrelix.client;

import com.obrelix.doc.Operations;

public abstract class Menus {

    private Menus() {}

    private static int parent[] = new int[Framework.MENU_MAX + 1], key[] = new int[Framework.MENU_MAX + 1];
    private static boolean isPropertyMenu[] = new boolean[Framework.MENU_MAX + 1];
    private static boolean toggle[] = new boolean[Framework.MENU_MAX + 1];

    static void init(Framework.Record[] file) {
        for (int i = 0; i < file.length; i++) {
            Framework.Record r = file[i];
            // group 18 holds the menu definitions
            if (r.group != Framework.GROUP_MENU)
                continue;
            parent[r.index] = r.parent;
            key[r.index] = r.key;
            toggle[r.index] = r.toggle != 0;
            if (r.key > 0) {
                int j = r.index;
                // Walks up through the parent entries read so far; an already marked ancestor ends
                // the walk because its own ancestors are marked too.
                while (j != 0 && !isPropertyMenu[j]) {
                    isPropertyMenu[j] = true;
                    j = parent[j];
                }
            }
        }
    }

    private static boolean isPreset[] = new boolean[Framework.MENU_MAX + 1];

    public static void preset(Properties properties) {
        boolean[] isEnabled = new boolean[Framework.MENU_MAX + 1];
        for (int m = 1; m <= Framework.MENU_MAX; m++) {
            int k = key[m];
            if (!(k > 0 && properties.getValue(k) != Properties.NO_VALUE))
                continue;
            // Enables a menu whose key has a value, along with its ancestors, stopping at one that
            // is already enabled.
            for (int m1 = m; m1 != 0 && !isEnabled[m1]; m1 = parent[m1]) {
                isEnabled[m1] = true;
            }
        }

        for (int m = 1; m <= Framework.MENU_MAX; m++) {
            if (!isPropertyMenu[m])
                continue;
            int parentMenu = parent[m];
            // Submenus under a disabled parent keep whatever enabled state they had before.
            if (parentMenu == 0 || isEnabled[parentMenu])
                App.app.setMenuEnabled(m, isEnabled[m]);
            int k = key[m];
            if (k > 0) {
                int n = properties.getValue(k);
                if (n >= 0)
                    App.app.setMenuChecked(m, n);
                else
                    App.app.setMenuChecked(m, -1);
                // Stored so that a toggle click sends 0 when the value was positive and 1
                // otherwise.
                isPreset[m] = n > 0;
            }
        }
    }

    static boolean onMenuClick(int menu, int idx) {
        int k = key[menu];
        if (k <= 0)
            return false;
        if (toggle[menu])
            idx = isPreset[menu] ? 0 : 1;
        Operations.setProperty(k, idx);
        return true;
    }

}
