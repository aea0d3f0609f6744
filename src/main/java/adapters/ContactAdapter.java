package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.callerscreen.phonecolorscreen.R;

import java.util.ArrayList;

import callback.ContactListener;
import models.ContactItem;

/**
 * Contact rows with name, number and a check mark. A tap adds the row's number to the shared
 * selected list, or removes it when it is already there.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    public Context context;
    public ArrayList<ContactItem> contacts;
    public ArrayList<String> selected;
    public ContactListener listener;

    public ContactAdapter(Context context, ArrayList<ContactItem> contacts, ArrayList<String> selected, ContactListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.selected = selected;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, number;
        public ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvContactName);
            number = itemView.findViewById(R.id.tvContactNumber);
            check = itemView.findViewById(R.id.ivContactCheck);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactItem item = contacts.get(position);
        holder.name.setText(item.name);
        holder.number.setText(item.phoneNumber);
        holder.check.setImageResource(selected.contains(item.phoneNumber) ? R.drawable.ic_check_selected : R.drawable.ic_check_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(item.phoneNumber)) {
                    selected.remove(item.phoneNumber);
                } else {
                    selected.add(item.phoneNumber);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
