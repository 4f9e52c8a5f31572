/*
 * Expense screen; onCreate only sets the title and inflates activity_expense, so everything it
 * shows comes from that layout.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class ExpenseActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_expense);
		setContentView(R.layout.activity_expense);
	}
}
