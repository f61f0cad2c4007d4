/*
 * Mutable value object with public fields. The constructor sets only the id and title, so
 * pictureId starts at 0 and isSelected starts at false.
 */
package com.obnelia.framework.widget;

/**
 * One option of a {@link CompatiblePopupMenu}: the id reported on click, the shown title, an
 * optional left icon (0 for none) and whether it starts out selected.
 */
public class MenuItem {

    public int menuId;
    public String title;
    public int pictureId;
    public boolean isSelected;

    public MenuItem(int menuId, String title) {
        this.menuId = menuId;
        this.title = title;
    }
}
