/*
 * Plain record of a story owner, with a favourite flag.
 */
package app.model;

public class StoryItem {
    public String id;
    public String fullName;
    public String username;
    public String imageUrl;

    public boolean favourite;

}
