/*
 * Holds one More-page row's title, icon, badges, version text and tap action, or marks a divider
 * through itemType.
 */
package com.talleren.fastlemon.android_free.Model;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;

/**
 * One row of the More page, or the divider after a group of rows.
 */
public class AccountOperate {
    public String title;
    public int iconId;
    public boolean hasCheckIn;
    public boolean hasNew;
    public Runnable command;
    public String version;
    /**
     * The type is stored as the enum's ordinal, so reordering ItemType changes which value a row
     * carries.
     */
    public int itemType = AccountTableAdapter.ItemType.ItemTypeNormal.ordinal();

    public AccountOperate(String title, int iconId, boolean hasCheckIn, boolean hasNew, Runnable command) {
        this.title = title;
        this.iconId = iconId;
        this.hasCheckIn = hasCheckIn;
        this.hasNew = hasNew;
        this.command = command;
    }

    /**
     * Only the item type is set here. A divider keeps a null title and command, and passing false
     * gives a normal row with no data.
     */
    public AccountOperate(boolean isDivider) {
        if (isDivider) {
            itemType = AccountTableAdapter.ItemType.ItemTypeDivider.ordinal();
        }
    }

    public void SetVersionText(String version) {
        this.version = version;
    }
}
