/*
 * Binds a list of ContactInfo entries to rows showing each contact's name and phone number,
 * grouped under sticky headers keyed on the first character of each contact's sort letters.
 * Tapping a row strips the number down to plain digits and returns it with the name to the
 * Activity that started this screen through setResult. It then finishes that Activity, so the
 * context given to the constructor must be an Activity. setData swaps the whole list and asks the
 * list view to redraw.
 */
package com.rensator.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.model.ContactInfo;

import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ContactsAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {

	private Context context = null;
	private List<ContactInfo> contacts = null;

	public ContactsAdapter(Context context, List<ContactInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	public void setData(List<ContactInfo> data){
		this.contacts = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactInfo contact = this.contacts.get(position);
		ContactViewHolder holder;
		// Rows are recycled: a new row is inflated and its two text views cached in a holder
		// stored as the tag, while a reused row takes its holder back from the tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.contacts_item, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.title));
			holder.phoneView = ((TextView) convertView.findViewById(R.id.tvPhone));
			convertView.setTag(holder);

		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.nameView.setText(this.contacts.get(position).getName());
		holder.phoneView.setText(this.contacts.get(position).getPhoneNum());
		// The listener is set again on every bind so a recycled row returns the contact now at
		// this position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String phone = contact.getPhoneNum();
				// The number is normalized before it is returned. Every dash and space and a leading
				// "+86" or "0086" are removed, so "+86 138-0000-0000" becomes "13800000000".
				phone =phone.replace("-","");
				phone=phone.replaceAll(" ","");
				phone=phone.replaceFirst("^\\+86","");
				phone=phone.replaceFirst("^0086","");
				phone=phone.trim();
				// The caller reads the result under the keys phone and phoneName; the later cast
				// to Activity throws ClassCastException if the adapter was built with any other
				// kind of Context.
				Intent intent = new Intent();
				intent.putExtra("phone", phone + "");
				intent.putExtra("phoneName", contact.getName());
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ContactHeaderViewHolder holder = null;
		if (convertView == null) {
			holder = new ContactHeaderViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.contacts_header, parent, false);
			holder.titleView = ((TextView) convertView.findViewById(R.id.header));
			convertView.setTag(holder);
		} else {
			holder = (ContactHeaderViewHolder) convertView.getTag();
		}
		String headTitle = contacts.get(position).getSortLetters();
		holder.titleView.setText(headTitle);

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, so a contact sorted under A
		// belongs to section 65.
		return this.contacts.get(position).getSortLetters().charAt(0);

	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first contact whose sort letters, upper-cased in the default locale,
		// start with the section's character; returns -1 when none does, including on an empty
		// list.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = this.contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return this.contacts.toArray();
	}

	@Override
	public long getHeaderId(int position) {
		// Consecutive contacts with the same first sort character get the same id, which is what
		// makes the sticky header list draw a single header over them.
		return this.contacts.get(position).getSortLetters().charAt(0);
	}

	class ContactHeaderViewHolder {
		TextView titleView;
	}

	class ContactViewHolder {
		TextView nameView;
		TextView phoneView;
	}
}
