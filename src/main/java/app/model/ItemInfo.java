/*
 * Plain holder for an item's name, path and list position.
 */
package app.model;

public class ItemInfo {
    public String name;
    public String path;
    public int position;



}
