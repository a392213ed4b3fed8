/*
 * Holds the one label that an album row displays; the empty constructor leaves it null.
 */
package apps.islam.anachid.ahmed.bukhatir;

public class Album {
    public String item_listview_album;

    public Album() {
    }

    public Album(String item_listview) {
        super();
        this.item_listview_album = item_listview;
    }

}
