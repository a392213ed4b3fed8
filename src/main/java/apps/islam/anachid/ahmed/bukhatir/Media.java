/*
 * Holds one stored track: its row id, title, link, album and favourite flag. Callers read the
 * public fields directly, while the constructor and setters fill a row.
 */
package apps.islam.anachid.ahmed.bukhatir;

/**
 * One track of an album, as DatabaseHandler stores it. etat = 1 marks a favorite.
 */
public class Media {
    public int id;
    public String item_listview;
    public String lien_item_listview;
    public int etat;
    public String album;

    public Media() {
    }

    /**
     * A new track keeps id and etat at 0, so it is not a favourite until its row is updated.
     */
    public Media(String item_listview, String lien_item_listview, String album) {
        this.item_listview = item_listview;
        this.lien_item_listview = lien_item_listview;
        this.album = album;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem_listview(String item_listview) {
        this.item_listview = item_listview;
    }

    public String getLien_item_listview() {
        return lien_item_listview;
    }

    public void setLien_item_listview(String lien_item_listview) {
        this.lien_item_listview = lien_item_listview;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }
}
