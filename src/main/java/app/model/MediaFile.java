/*
 * Describes one media file and sorts it into image or video by the ending of its absolute path.
 * endsWith is case-sensitive, so clip.MP4 counts as neither, and a name with an unlisted suffix
 * such as .txt makes both checks false.
 */
package app.model;

import java.io.File;

/**
 * The type is judged only by the path suffix. extension is not consulted.
 */
public class MediaFile {
    public String name;

    public File file;

    public String extension;

    /**
     * file must be set before calling. Seven suffixes count as images.
     */
    public boolean isImage() {
        return file.getAbsolutePath().endsWith(".png") || file.getAbsolutePath().endsWith(".jpg") ||
                file.getAbsolutePath().endsWith(".gif") || file.getAbsolutePath().endsWith(".tif") ||
                file.getAbsolutePath().endsWith(".bmp") || file.getAbsolutePath().endsWith(".jpeg") ||
                file.getAbsolutePath().endsWith(".webp");
    }


    /**
     * Thirteen suffixes count as video. A .rmvb name does not match .rm, because only the exact
     * ending is compared.
     */
    public boolean isVideo() {
        return file.getAbsolutePath().endsWith(".mp4") || file.getAbsolutePath().endsWith(".avi") ||
                file.getAbsolutePath().endsWith(".mov") || file.getAbsolutePath().endsWith(".flv") ||
                file.getAbsolutePath().endsWith(".qt") || file.getAbsolutePath().endsWith(".swf") ||
                file.getAbsolutePath().endsWith(".wmv") || file.getAbsolutePath().endsWith(".3gp") ||
                file.getAbsolutePath().endsWith(".webm") || file.getAbsolutePath().endsWith(".mkv") ||
                file.getAbsolutePath().endsWith(".rmvb") || file.getAbsolutePath().endsWith(".rm") ||
                file.getAbsolutePath().endsWith(".mpeg");
    }
}
