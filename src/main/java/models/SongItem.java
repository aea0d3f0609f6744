/*
 * Holds a song's display label and its file name, both given at construction.
 */
package models;

public class SongItem {
    public String showName;
    public String fileName;

    public SongItem(String showName, String fileName) {
        this.showName = showName;
        this.fileName = fileName;
    }
}
