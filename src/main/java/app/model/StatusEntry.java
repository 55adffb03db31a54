/*
 * Plain record of one status: id, owner, URL and downloaded flag.
 */
package app.model;

public class StatusEntry {

    public String id;
    public String username;

    public boolean downloaded;

    public String url;


}
