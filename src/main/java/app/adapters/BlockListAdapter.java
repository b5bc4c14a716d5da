/*
 * Shows the block list as rows of a phone number and its looked-up contact name. Rows are backed
 * by the ArrayList passed to the constructor, which is also kept as items, so removals made
 * through items appear in the list. Each row's delete icon opens a confirmation dialog: Remove is
 * handled by a RemoveItemListener for that row's position, and cancel only dismisses. Row and icon
 * sizes scale from a 1080 by 1920 design.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.R;

import java.util.ArrayList;

public class BlockListAdapter extends ArrayAdapter<String> {
    public ArrayList<String> items = new ArrayList<>();
    public Context context;
    public Typeface typeface;
    /**
     * Reassigned on every getView to the latest row's layout, so this field and deleteButton refer
     * only to the row drawn most recently.
     */
    public RelativeLayout row;

    public ImageView deleteButton;

    public BlockListAdapter(Context ctx, int resId, ArrayList<String> objects){
        super(ctx,resId,objects);

        this.context = ctx;
        this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the list supplies one; otherwise inflates a new one without a
        // parent.
        View row = convertView;
        if(row == null){
            row = LayoutInflater.from(getContext()).inflate(R.layout.bits_adapter_block, null);

        }

        // The font is created from assets again on every getView call.
        typeface = Typeface.createFromAsset(getContext().getAssets(),"OpenSans-Regular.ttf");


        TextView numberText = (TextView) row.findViewById(R.id.settxt);
        TextView nameText = (TextView) row.findViewById(R.id.setName);

        numberText.setTypeface(typeface);
        nameText.setTypeface(typeface);

        this.row = (RelativeLayout)row.findViewById(R.id.r1);
        deleteButton = (ImageView)row.findViewById(R.id.btndelete);



        int width = row.getResources().getDisplayMetrics().widthPixels;
        int height = row.getResources().getDisplayMetrics().heightPixels;

        // On a 720 by 1280 screen the row is 720*995/1080 = 663 by 1280*183/1920 = 122 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width*995/1080, height*183/1920);
        params.setMargins(30,0,30,0);
        this.row.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width*60/1080, height *60/1920);
        params1.setMargins(0,0,25,0);
        deleteButton.setLayoutParams(params1);



        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("Remove");
                dialog.setMessage("Do you want to Remove from Block List");
                // The position is captured when the row is drawn, so Remove deletes whatever entry
                // sits at that index when it is tapped.
                dialog.setPositiveButton("Remove",new RemoveItemListener(BlockListAdapter.this, position));
                dialog.setNegativeButton("cancel",new CancelDialogListener(BlockListAdapter.this));
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });

       String name = items.get(position);

        // The stored string is the number; the name above it comes from a contact lookup keyed on
        // that number.
        nameText.setText(AppHelper.lookupContactName(context,name));
        numberText.setText(name);

        return row;
    }
}
