package app.model;

/**
 * One item of a post: the image URL, and the video URL where isVideo is set. isVideo stays false
 * until it is set.
 */
public class ProfileInfo {
    public String imageUrl;
    public String videoUrl;
    public boolean isVideo;

}
