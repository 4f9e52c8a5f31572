/*
 * Renders one row per service, each with its text, a progress bar, and confirm and delete buttons
 * whose clicks are passed back to the owning fragment. Row contents are read from the service list
 * by position, while the base adapter is given the list's string values. Each click recovers the
 * row position from the button's id and looks the service up again.
 */
package eu.melrito.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.melrito.fragments.ServiceFragment;
import eu.melrito.model.Service;
import eu.melrito.model.ServiceList;

import madis.track.R;

public class ServiceAdapter extends ArrayAdapter<String> {
	private Activity activity;
	private ServiceList serviceList;
	private Context context;
	private ServiceFragment serviceFragment;

	public ServiceAdapter(ServiceFragment serviceFragment, int textViewResourceId, ServiceList serviceList) {
		super(serviceFragment.getActivity().getApplicationContext(), textViewResourceId, serviceList.getStringValues());
		activity = serviceFragment.getActivity();
		this.serviceList = serviceList;
		this.context = this.activity.getApplicationContext();
		this.serviceFragment = serviceFragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused.
		View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.service_adapter, parent, false);
		rowView.setId(position);

		TextView textView = (TextView) rowView.findViewById(R.id.service_text_view);
		textView.setText(this.serviceList.getStringValue(position));

		ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.service_progressBar);
		// Values above 50 switch the bar to the red drawable, so 51 turns red while 50 keeps the
		// layout's default.
		if (this.serviceList.getProgressValue(position) > 50)
			progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.progressbar_red));

		progressBar.setProgress(this.serviceList.getProgressValue(position));

		// Confirm and delete buttons carry the row position as their id
		Button buttonConfirm = (Button) rowView.findViewById(R.id.service_button_confirm);
		Button buttonDelete = (Button) rowView.findViewById(R.id.service_delete_btn);

		// Both buttons must be looked up by their layout ids before these calls, because
		// afterwards they carry the position instead.
		buttonConfirm.setId(position);
		buttonDelete.setId(position);

		buttonConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is read back from the clicked view's id, so a click on row 3
				// fetches service 3.
				final Service service = serviceList.getService(v.getId());
				if (service.getType().intValue() == 1) {
					// Type 1 is confirmed directly, others open the edit dialog
					serviceFragment.confirmService(service, 0);
				}
				else {
					serviceFragment.showEditDialog(v.getId());
				}
			}
		});

		buttonDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Service service = serviceList.getService(v.getId());
				serviceFragment.deleteService(service);
			}
		});

		return rowView;
	}
}
