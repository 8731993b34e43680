/*
 * Collection checks that treat a null collection as empty, with a size of 0.
 */
package net.ixvitro.yzt.tools;

import java.util.Collection;

public interface ToolList {

    static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    static boolean isNotEmpty(Collection<?> list) {
        return !isNullOrEmpty(list);
    }

    static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
