/*
 * Binds an array of Album objects to list rows. The row layout is inflated only when no recycled
 * view is offered, and the row's TextView is cached in a holder stored as the view's tag.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Album_adapter extends ArrayAdapter<Album> {
    Context context;
    int layoutResourceId;
    Album data[] = null;

    public Album_adapter(Context context, int layoutResourceId, Album[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AlbumHolder holder = null;

        if (row == null) {
            // The cast requires the context given to the constructor to be an Activity; any other
            // Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new AlbumHolder();
            holder.item_listview_album = (TextView) row.findViewById(R.id.item_listview_album);
            // Keeping the holder as the tag lets recycled rows skip findViewById on later calls.
            row.setTag(holder);

        } else {
            holder = (AlbumHolder) row.getTag();
        }

        // Position indexes straight into the array, so rows follow the array's order.
        Album album = data[position];
        holder.item_listview_album.setText(album.item_listview_album);
        return row;
    }

    class AlbumHolder {
        TextView item_listview_album;
    }

}
