/*
 * Plain holder for one spinner entry; MultiSpinnerSearch reads the name for its dialog and flips
 * the selected flag as boxes are ticked.
 */
package com.quamerix.kassapos.jaisairam;

/**
 * One entry of a MultiSpinnerSearch: an id, the shown name and whether it is selected.
 */
public class KeyPairBoolData {

    private long id;
    private String name;
    /**
     * The flag is false until set, so new entries start unticked.
     */
    private boolean isSelected;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
