/*
 * Shows the details of one car trip and lets the user edit its purpose and defect, change its
 * driver and change its journey type, each allowed only when the unit holds the matching
 * permission bit. Unit and trip are read from the hosting activity's intent in onCreate.
 * onCreateView then either downloads the purpose and defect and fills the views when the reply
 * arrives, or fills them at once from state restored from the bundle. Every server call goes
 * through executeRequestAsyncJsonArray with an id from 1 to 6, and onDownloadDataListener finishes
 * it by that id. Dialog buttons come back through dialogOnBtnClickListener keyed by the TYPE ids,
 * and picker activities come back through onActivityResult.
 */
package eu.melrito.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cz.solledor.nil.BaseFragment;

import eu.melrito.activity.BarCodeScannerActivity;
import eu.melrito.activity.DriverListActivity;
import eu.melrito.activity.PurposeActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.DefectDialog;
import eu.melrito.dialog.ListDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.PurposeDialog;
import eu.melrito.model.Defect;
import eu.melrito.model.JourneyType;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.Purpose;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordCarTrip;
import eu.melrito.model.unit.RiderBehavior;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TripDetailFragment
        extends BaseFragment
{

    /**
     * The trip being shown, unwrapped from the intent's day record. Its driver name and type are
     * changed on this object before the matching server request is sent.
     */
    private RecordCarTrip trip;

    private Unit unit;

    /**
     * Trip purpose. It is null until restored from the bundle or parsed from the details reply,
     * and its text is updated locally before savePurpose sends it.
     */
    private Purpose purpose;

    /**
     * Trip defect (type and description). It follows the same life cycle as purpose and is saved
     * through saveDefect.
     */
    private Defect defect;

    private View baseView;

    /**
     * Pending deletion flag: "4" for the purpose, "1" for the defect, "" for none. It is set when
     * a delete menu item is picked, sent as parameter m on confirmation, and cleared on cancel or
     * after the reply. It is kept in instance state so a confirm dialog shown across recreation
     * still knows its target.
     */
    private String delete = "";

    private ArrayList<Integer> perm;

    /**
     * Changeable journey types in the order the last type dialog listed them. The chosen row index
     * is looked up in this list, so it is kept in instance state for dialogs that outlive a
     * recreation.
     */
    private ArrayList<JourneyType> tripTypeList;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Unit and trip are re-read from the intent on every creation. Only the fields the user
        // can change come from the saved bundle.
        loadSavedData( savedInstanceState );
        loadUnit();
        loadRecord();
    }

    private void loadSavedData( Bundle savedData )
    {
        if ( savedData != null )
        {
            purpose = savedData.getParcelable( "purpose" );
            defect = savedData.getParcelable( "defect" );
            delete = savedData.getString( "delete" );
            perm = savedData.getIntegerArrayList( "perm" );
            tripTypeList = savedData.getParcelableArrayList( "tripTypeList" );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        outState.putParcelable( "purpose" , purpose );
        outState.putParcelable( "defect" , defect );
        outState.putString( "delete" , delete );
        outState.putIntegerArrayList( "perm" , perm );
        outState.putParcelableArrayList( "tripTypeList" , tripTypeList );
        super.onSaveInstanceState( outState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        baseView = inflater.inflate( R.layout.fragment_trip_detail , container , false );
        // The driver score depends only on the trip from the intent, so it is drawn before either
        // of the two filling paths below.
        initDriverScore();
        // When the inherited _onCreate flag is set, the views are filled only after the details
        // request (id 1) answers. Otherwise init runs straight away with the purpose and defect
        // restored in onCreate.
        if ( _onCreate )
        {
            downloadDetails();
        }
        else
        {
            init();
        }
        return baseView;
    }

    private void loadUnit()
    {
        unit = getActivity().getIntent().getExtras()
                .getParcelable( "unit" );
    }

    private void loadRecord()
    {
        DayRecord dayRecord = getActivity().getIntent().getExtras()
                .getParcelable( "day_record" );
        // The day record's object must be a RecordCarTrip, otherwise this cast throws
        // ClassCastException.
        trip = (RecordCarTrip) dayRecord.getObject();
    }

    /**
     * Fills every detail view. It runs from onCreateView or from the id-1 reply, and initPurpose
     * and initDefect read the purpose and defect fields, so those must be set before this runs.
     */
    private void init()
    {
        initFrom();
        initTo();
        initJourneyType();
        initPurpose();
        initDefect();
        initAvgSpeed();
        initMaxSpeed();
        initDistance();
        initTime();
        initDriver();
    }

    private void initFrom()
    {
        TextView from = (TextView) baseView.findViewById( R.id.from );
        // The start time is formatted in the unit's own timezone, and the place name goes on a
        // second line of the same view.
        from.setText( Formater.time( trip.getPositionFrom().time ,
                                     Formater.getFormat( getActivity() , Formater.DATE_TIME_SECOND ) ,
                                     unit.getSetting().timezone ) );
        from.append( "\n" );
        from.append( trip.getPositionFrom().name );
    }

    private void initTo()
    {
        TextView to = (TextView) baseView.findViewById( R.id.to );
        to.setText( Formater.time( trip.getPositionTo().time ,
                                   Formater.getFormat( getActivity() , Formater.DATE_TIME_SECOND ) ,
                                   unit.getSetting().timezone ) );
        to.append( "\n" );
        to.append( trip.getPositionTo().name );
    }

    private void initJourneyType()
    {
        JourneyType journeyType = AppState.getActualGroup().getJourneyTypeManager()
                .getJourneyType( trip.getType() );
        TextView journeyTypeView = (TextView) baseView.findViewById( R.id.trip_type );
        journeyTypeView.setText( journeyType.getName() );
        // The type can be switched only if the current type is changeable and at least one other
        // type is too. For example, with a single changeable type the count is 1, so no listener
        // is set and the view loses its drawable and margins.
        if ( journeyType.getCanChange() )
        {
            int typeToChange = 0;
            // This counts over the same map that showTripTypeChangeDialog later lists, so the
            // count matches the number of rows that dialog would offer.
            for ( Map.Entry<Integer, JourneyType> entry : AppState.getActualGroup().getJourneyTypeManager()
                    .getJourneyTypeList().entrySet() )
            {
                if ( entry.getValue().getCanChange() )
                {
                    typeToChange++;
                }
            }
            if ( typeToChange > 1 )
            {
                journeyTypeView.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        showTripTypeChangeDialog();
                    }
                } );
            }
            else
            {
                journeyTypeView.setCompoundDrawables( null , null , null , null );
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) journeyTypeView.getLayoutParams();
                params.setMargins( 0 , 0 , 0 , 0 );
                journeyTypeView.setLayoutParams( params );
            }
        }
    }

    private void initPurpose()
    {
        // The row is shown when a non-blank purpose exists or the unit holds permission bit 16.
        // Otherwise table children 6 and 7 are hidden, so the layout's row order must keep those
        // indexes.
        if ( ( purpose != null && purpose.getDescription().trim().length() > 0 )
             || unit.hasPermission( 16 ) )
        {
            // This local TextView shadows the field, which is why the model is reached through
            // this.purpose.
            final TextView purpose = (TextView) baseView.findViewById( R.id.purpose );
            if ( this.purpose != null )
            {
                purpose.setText( TripDetailFragment.this.purpose.getDescription() );
            }
            TableRow tableRow = (TableRow) purpose.getParent();

            boolean setListener = false;
            if ( unit.hasPermission( 16 ) )
            {
                setListener = true;
            }
            if ( setListener )
            {
                tableRow.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        // The choice is made from the displayed text at click time. Non-empty text
                        // opens the edit/delete menu, and empty text opens the edit dialog
                        // directly.
                        if ( unit.hasPermission( 16 ) && purpose.getText().length() > 0)
                        {
                            showPurposeOptionDialog();
                        }
                        else
                        {
                            showPurposeDialog( TripDetailFragment.this.purpose.getDescription() );
                        }
                    }
                } );
            }
        }
        else
        {
            TableLayout tableLayout = (TableLayout) baseView.findViewById( R.id.trip_detail_table_layout );
            tableLayout.getChildAt( 6 ).setVisibility( View.GONE );
            tableLayout.getChildAt( 7 ).setVisibility( View.GONE );
        }
    }

    private void initDefect()
    {
        // Same scheme as the purpose row, with permission bit 128. Table children 8 and 9 are
        // hidden when there is neither a defect nor that permission.
        if ( ( defect != null && defect.getDescription().trim().length() > 0 )
             || unit.hasPermission( 128 ) )
        {
            final TextView defect = (TextView) baseView.findViewById( R.id.defect );
            if ( this.defect != null )
            {
                defect.setText( TripDetailFragment.this.defect.getDescription() );
            }
            TableRow tableRow = (TableRow) defect.getParent();

            boolean setListener = false;
            if ( unit.hasPermission( 128 ) )
            {
                setListener = true;
            }
            if ( setListener )
            {
                tableRow.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        if ( unit.hasPermission( 128 ) && defect.getText().length() > 0 )
                        {
                            showDefectOptionDialog();
                        }
                        else
                        {
                            showDefectDialog();
                        }
                    }
                } );
            }

        }
        else
        {
            TableLayout tableLayout = (TableLayout) baseView.findViewById( R.id.trip_detail_table_layout );
            tableLayout.getChildAt( 8 ).setVisibility( View.GONE );
            tableLayout.getChildAt( 9 ).setVisibility( View.GONE );
        }
    }

    private void initAvgSpeed()
    {
        TextView avgSpeed = (TextView) baseView.findViewById( R.id.average_speed );
        // Duration is divided by 3600 as seconds to give hours, and the speed is rounded to one
        // decimal by scaling by 10. Example: length 25 over 1800 s gives time 0.5, then 250 / 0.5
        // = 500, rounded 500, shown as 50.0.
        double time = trip.getDuration().intValue() / 3600.0;
        double speed = Math.round( trip.getLength().doubleValue() * 10 / time ) / 10.0;
        avgSpeed.setText( String.valueOf( speed ) + " " + unit.getMeasuringUnit().speed );
    }

    private void initMaxSpeed()
    {
        // A negative maximum speed means no value. In that case table child 11 is hidden instead
        // of filled.
        if ( trip.getMaxSpeed().intValue() > -1 )
        {
            TextView maxSpeed = (TextView) baseView.findViewById( R.id.max_speed );
            // A value that reaches or exceeds the unit's configured limit is drawn red through an
            // HTML font tag. For example, a limit of 90 and a maximum of 90 is red.
            if ( trip.getMaxSpeed().intValue() >= unit.getSetting().maxSpeed.intValue() )
            {
                maxSpeed.setText( Html.fromHtml( "<font color='#FF0000'>" +
                                                 trip.getMaxSpeed().toString() + " " + unit.getMeasuringUnit().speed +
                                                 "</font>" ) );
            }
            else
            {
                maxSpeed.setText( trip.getMaxSpeed().toString() + " " + unit.getMeasuringUnit().speed );
            }
        }
        else
        {
            ( (TableLayout) baseView.findViewById( R.id.trip_detail_table_layout ) ).getChildAt( 11 ).setVisibility(
                    View.GONE );
        }
    }

    private void initDistance()
    {
        TextView distance = (TextView) baseView.findViewById( R.id.distance );
        // The length is shown as stored, without rounding, followed by the unit's distance label.
        distance.setText( trip.getLength() + " " + unit.getMeasuringUnit().distance );
    }

    private void initTime()
    {
        TextView time = (TextView) baseView.findViewById( R.id.time );
        time.setText( Formater.interval( trip.getDuration() ) );
    }

    private void initDriver()
    {
        TextView driver = (TextView) baseView.findViewById( R.id.driver );
        driver.setText( trip.getDriverName().trim() );
        // Permission bit 65536 lets the user pick another driver. The picker's result comes back
        // under request code 48333, which onActivityResult matches.
        if ( unit.hasPermission( 65536 ) )
        {
            driver.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    if ( unit.hasPermission( 65536 ) )
                    {
                        Intent activity = new Intent( getActivity() , DriverListActivity.class );
                        activity.putExtra( "driverName" , trip.getDriverName() );
                        AppState.startActivityForResult( TripDetailFragment.this , activity , 48333 );
                    }
                }
            } );
        }
        else
        {
            // Without the permission the view loses its click hint drawable and margins. Row child
            // 14 is hidden entirely when there is also no driver name.
            driver.setCompoundDrawables( null , null , null , null );
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) driver.getLayoutParams();
            params.setMargins( 0 , 0 , 0 , 0 );
            driver.setLayoutParams( params );

            if ( trip.getDriverName().trim().length() == 0 )
            {
                ( (TableLayout) baseView.findViewById( R.id.trip_detail_table_layout ) ).getChildAt( 14 )
                        .setVisibility( View.GONE );
            }
        }
    }

    private void initDriverScore()
    {
        RiderBehavior riderBehavior = trip.getRiderBehavior();
        TableRow tableRow = (TableRow) baseView.findViewById( R.id.table_row_detail_driver_score );
        if ( riderBehavior.isSet() )
        {
            ProgressBar progressBarAc = (ProgressBar) baseView.findViewById( R.id.rider_score_aceleration_progressBar );
            ProgressBar progressBarBr = (ProgressBar) baseView.findViewById( R.id.rider_score_breaking_progressBar );
            ProgressBar progressBarTr = (ProgressBar) baseView.findViewById( R.id.rider_score_turning_progressBar );

            // Scores are inverted for display. For example, an acceleration of 30 draws progress
            // 70, while the secondary progress always fills the bar to 100 behind it.
            int progress = 100 - riderBehavior.getAcceleration();
            progressBarAc.setProgress( progress );
            progressBarAc.setSecondaryProgress( 100 );
            progress = 100 - riderBehavior.getBreaking();
            progressBarBr.setProgress( progress );
            progressBarBr.setSecondaryProgress( 100 );
            progress = 100 - riderBehavior.getCornering();
            progressBarTr.setProgress( progress );
            progressBarTr.setSecondaryProgress( 100 );

            progressBarAc.invalidate();
            progressBarBr.invalidate();
            progressBarTr.invalidate();

            tableRow.setVisibility( View.VISIBLE );
        }
        else
        {
            // When there is no behaviour data, the row and its splitter are both hidden.
            View spliter = baseView.findViewById( R.id.spliter_scoreRider );
            spliter.setVisibility( View.GONE );
            tableRow.setVisibility( View.GONE );
        }
    }

    private void downloadDetails()
    {
        // Asks for the unit's data over the trip's window, from the start position's time to the
        // end position's time. The reply is read below as an array holding purpose data at index 0
        // and defect data at index 1.
        String url = RequestData.prepareUrl( "/cnt/mobile/unitTimeInfo" , true );
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add( new BasicNameValuePair( "d" , unit.getId().toString() ) );
        nameValuePair.add( new BasicNameValuePair( "e" , trip.getPositionFrom().time.toString() ) );
        nameValuePair.add( new BasicNameValuePair( "k" , trip.getPositionTo().time.toString() ) );
        // Adding the key l[] twice makes the form encoding send both values under the same name.
        nameValuePair.add( new BasicNameValuePair( "l[]" , "1" ) );
        nameValuePair.add( new BasicNameValuePair( "l[]" , "2" ) );

        executeRequestAsyncJsonArray( url , nameValuePair , 1 );
    }

    private void savePurpose( NameValuePair[] values )
    {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add( new BasicNameValuePair( "p_a" , unit.getId().toString() ) );
        // The unit and trip ids always lead the parameter list, and the values from the dialog are
        // appended after them.
        nameValuePair.add( new BasicNameValuePair( "p_b" , trip.getId() ) );

        Collections.addAll( nameValuePair , values );

        String url = RequestData.prepareUrl( "/cnt/mobile/savePurpose" , true );
        executeRequestAsyncJsonArray( url , nameValuePair , 2 );
    }

    private void saveDefect( NameValuePair[] values )
    {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add( new BasicNameValuePair( "d_a" , unit.getId().toString() ) );
        nameValuePair.add( new BasicNameValuePair( "d_b" , trip.getId() ) );

        Collections.addAll( nameValuePair , values );

        String url = RequestData.prepareUrl( "/cnt/mobile/saveDefect" , true );
        executeRequestAsyncJsonArray( url , nameValuePair , 3 );
    }

    /**
     * Unlike the two save methods, the caller supplies every parameter, including unit, flag and
     * trip ids.
     */
    private void purposeDefectDelete( NameValuePair[] values )
    {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

        Collections.addAll( nameValuePair , values );

        String url = RequestData.prepareUrl( "/cnt/mobile/delete" , true );
        executeRequestAsyncJsonArray( url , nameValuePair , 4 );
    }

    /**
     * The trip's driver name is already changed locally before this is called. The reply handler
     * (id 5) only redraws it.
     */
    private void changeDriver( NameValuePair[] values )
    {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

        Collections.addAll( nameValuePair , values );

        String url = RequestData.prepareUrl( "/cnt/mobile/changeDriver" , true );
        executeRequestAsyncJsonArray( url , nameValuePair , 5 );
    }

    /**
     * Sends the journey type change. The trip's type is set locally first, and the id-6 reply only
     * redraws its name.
     */
    private void hasChange( NameValuePair[] values )
    {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

        Collections.addAll( nameValuePair , values );

        String url = RequestData.prepareUrl( "/cnt/mobile/changeTripType" , true );
        executeRequestAsyncJsonArray( url , nameValuePair , 6 );
    }

    @Override
    public void onDownloadDataListener( Object data , HttpResponse response , int id )
    {
        // Each case matches the id passed to executeRequestAsyncJsonArray by the request methods
        // above.
        super.onDownloadDataListener( data , response , id );
        switch ( id )
        {
        case 1:
            try
            {
                // Both values parse from the same reply. If either throws, init is skipped and the
                // views keep their layout defaults.
                purpose = parsePurpose( (JSONArray) data );
                defect = parseDefect( (JSONArray) data );
                init();
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
            break;
        case 2:
            // The dialog is found by its fragment tag, and the reply is ignored if it is gone. A
            // non-empty array is treated as errors and shown in the still-open dialog, while an
            // empty one means saved.
            PurposeDialog dialog = (PurposeDialog) getFragmentManager()
                    .findFragmentByTag( String.valueOf( TYPE.PURPOSE ) );
            if ( dialog != null )
            {
                if ( ( (JSONArray) data ).length() > 0 )
                {
                    dialog.setError( (JSONArray) data );
                    break;
                }
                dialog.dismiss();
                initPurpose();
                Toast.makeText( getActivity() , R.string.purpose_saved , Toast.LENGTH_SHORT ).show();
            }
            break;
        case 3:
            DefectDialog dialogD = (DefectDialog) getFragmentManager()
                    .findFragmentByTag( String.valueOf( TYPE.DEFECT ) );
            if ( dialogD != null )
            {
                if ( ( (JSONArray) data ).length() > 0 )
                {
                    dialogD.setError( (JSONArray) data );
                    break;
                }
                dialogD.dismiss();
                initDefect();
                Toast.makeText( getActivity() , R.string.defect_saved , Toast.LENGTH_SHORT ).show();
            }
            break;
        case 4:
            // Only the local description is cleared and the row is redrawn. It stays visible while
            // the unit keeps the permission, since that alone keeps it shown.
            if ( delete.equals( "4" ) )
            {
                purpose.setDescription( "" );
                initPurpose();
            }
            if ( delete.equals( "1" ) )
            {
                defect.setDescription( "" );
                initDefect();
            }
            // The flag is cleared after any delete reply so that a later delete starts from none.
            delete = "";
            break;
        case 5:
            TextView driver = (TextView) baseView.findViewById( R.id.driver );
            // The name was set on the trip in onActivityResult before the request, so the view
            // just mirrors it.
            driver.setText( trip.getDriverName() );
            break;
        case 6:
            TextView journeyTypeView = (TextView) baseView.findViewById( R.id.trip_type );
            // The new type id was stored on the trip before the request was sent, so its name is
            // looked up afresh.
            journeyTypeView.setText( AppState.getActualGroup().getJourneyTypeManager()
                    .getJourneyType( trip.getType() ).getName() );
            break;
        }
    }

    private Purpose parsePurpose( JSONArray data )
            throws JSONException
    {

        // Purpose data is the inner array at index 0, with its description as the first string. A
        // missing element throws JSONException up to the id-1 handler.
        JSONArray purposeData = data.getJSONArray( 0 );

        String description = purposeData.getString( 0 );

        return new Purpose( description );
    }

    private Defect parseDefect( JSONArray data )
            throws JSONException
    {

        JSONArray defectData = data.getJSONArray( 1 );

        // Defect data is the inner array at index 1, holding an integer type first and then the
        // description.
        int type = defectData.getInt( 0 );
        String description = defectData.getString( 1 );

        return new Defect( type , description );
    }

    private void showDefectDialog()
    {
        // Reads the current defect type and text, so defect must already be set. The TYPE.DEFECT
        // tag is how the id-3 reply finds this dialog.
        DefectDialog.newInstance( defect.getType() , defect.getDescription() , TripDetailFragment.this )
                .show( getFragmentManager() , String.valueOf( TYPE.DEFECT ) );
    }

    private void showPurposeDialog( String description )
    {
        boolean hasCamera = Configuration.hasCamera();
        // The TYPE.PURPOSE tag is how the id-2 reply finds this dialog to show errors or close it.
        PurposeDialog.newInstance( hasCamera , description , TripDetailFragment.this )
                .show( getFragmentManager() , String.valueOf( TYPE.PURPOSE ) );
    }

    private void showPurposeOptionDialog()
    {
        ArrayList<MenuItemGroup> list = new ArrayList<MenuItemGroup>();
        MenuItemGroup menuGroup = new MenuItemGroup();
        // Edit is offered with permission 16, and delete only when there is also text to delete.
        // The menu opens only if at least one item was added.
        if ( unit.hasPermission( 16 ) )
        {
            menuGroup.addItem( new MenuItem( R.drawable.menu_add , getString( R.string.option_edit ) , PURPOSE_EDIT ,
                                             true ) );
        }
        if ( unit.hasPermission( 16 ) && purpose.getDescription().length() > 0)
        {
            menuGroup.addItem( new MenuItem( R.drawable.menu_delete , getString( R.string.option_del ) ,
                                             PURPOSE_DELETE , true ) );
        }
        if ( menuGroup.size() > 0 )
        {
            list.add( menuGroup );
        }
        if ( list.size() > 0 )
        {
            MenuDialog.newInstance( TYPE.PURPOSE_OPTION , list , TripDetailFragment.this )
                    .show( getFragmentManager() , String.valueOf( TYPE.PURPOSE_OPTION ) );
        }
    }

    private void showDefectOptionDialog()
    {
        ArrayList<MenuItemGroup> list = new ArrayList<MenuItemGroup>();
        MenuItemGroup menuGroup = new MenuItemGroup();
        // Same menu rules as the purpose options, with permission 128 and the defect's
        // description.
        if ( unit.hasPermission( 128 ) )
        {
            menuGroup.addItem(
                    new MenuItem( R.drawable.menu_add , getString( R.string.option_edit ) , DEFECT_EDIT , true ) );
        }
        if ( unit.hasPermission( 128 ) && defect.getDescription().length() > 0 )
        {
            menuGroup.addItem(
                    new MenuItem( R.drawable.menu_delete , getString( R.string.option_del ) , DEFECT_DELETE , true ) );
        }
        if ( menuGroup.size() > 0 )
        {
            list.add( menuGroup );
        }
        if ( list.size() > 0 )
        {
            MenuDialog.newInstance( TYPE.DEFECT_OPTION , list , TripDetailFragment.this )
                    .show( getFragmentManager() , String.valueOf( TYPE.DEFECT_OPTION ) );
        }
    }

    private void showConfirmDeleteDialog()
    {
        // The button pressed returns under TYPE.CONFIRM_DELETE, where the delete flag decides what
        // is removed.
        ConfirmDialog.newInstance( TYPE.CONFIRM_DELETE , getString( R.string.confirm_delete ) ,
                                   TripDetailFragment.this )
                .show( getFragmentManager() , String.valueOf( TYPE.CONFIRM_DELETE ) );
    }

    private void showTripTypeChangeDialog()
    {
        String actualJourneyTypeName = AppState.getActualGroup().getJourneyTypeManager()
                .getJourneyType( trip.getType() ).getName();
        // The list is rebuilt each time from the journey type map's iteration order. A row's
        // position here is the index the list dialog returns.
        tripTypeList = new ArrayList<JourneyType>();
        for ( Map.Entry<Integer, JourneyType> entry : AppState.getActualGroup().getJourneyTypeManager()
                .getJourneyTypeList().entrySet() )
        {
            if ( entry.getValue().getCanChange() )
            {
                tripTypeList.add( entry.getValue() );
            }
        }
        String[] menu = new String[tripTypeList.size()];
        int i = 0;
        // The current type is preselected by name match and stays at 0 if no name matches.
        // Example: rows A, B, C with current type B give selectedIndex 1.
        int selectedIndex = 0;
        for ( Iterator<JourneyType> it = tripTypeList.iterator(); it
                .hasNext(); i++ )
        {
            menu[i] = it.next().getName();
            if ( actualJourneyTypeName.equals( menu[i] ) )
            {
                selectedIndex = i;
            }
        }
        ListDialog.newInstance( TYPE.SELECT_JOURNEY_TYPE , menu , selectedIndex , TripDetailFragment.this )
                .show( getFragmentManager() , String.valueOf( TYPE.SELECT_JOURNEY_TYPE ) );
    }

    @SuppressLint( "CutPasteId" )
    @Override
    public void dialogOnBtnClickListener( int dialogId , DialogFragment dialog , int which )
    {
        switch ( dialogId )
        {
        case TYPE.CONFIRM_DELETE:
            // Positive sends the deletion with the flag as m. Any other button clears the flag so
            // that nothing acts on it later.
            if ( which == Dialog.BUTTON_POSITIVE )
            {
                NameValuePair[] values = new NameValuePair[] {
                        new BasicNameValuePair( "d" , unit.getId().toString() ) ,
                        new BasicNameValuePair( "m" , delete ) ,
                        new BasicNameValuePair( "n" , trip.getId() ) };
                purposeDefectDelete( values );
            }
            else
            {
                delete = "";
            }
            dialog.dismiss();
            break;
        case TYPE.PURPOSE_OPTION:
            // Option menus are dismissed before acting, because each choice opens another dialog.
            dialog.dismiss();
            switch ( which )
            {
            case PURPOSE_EDIT:
                showPurposeDialog( purpose.getDescription() );
                break;
            case PURPOSE_DELETE:
                delete = "4";
                showConfirmDeleteDialog();
                break;
            default:
            }
            break;
        case TYPE.PURPOSE:
            switch ( which )
            {
            // Positive does not dismiss the dialog: the id-2 reply closes it on success or shows
            // the server's errors. The local purpose keeps the untrimmed text, while the trimmed
            // text is what gets sent.
            case DialogInterface.BUTTON_POSITIVE:
                TextView descriptionPurpose = (TextView) dialog.getDialog()
                        .findViewById( R.id.description );
                String message = descriptionPurpose.getText().toString().trim();
                purpose.setDescription( descriptionPurpose.getText().toString() );
                NameValuePair[] values = new NameValuePair[] { new BasicNameValuePair( "p_c" , message ) };
                savePurpose( values );
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            // The list and barcode buttons close the dialog and start a picker. Its result reopens
            // the dialog prefilled in onActivityResult.
            case R.id.btn_list:
                Intent intent = new Intent( getActivity() , PurposeActivity.class );
                AppState.startActivityForResult( this , intent , REQUEST_CODE_PURPOSE );
                dialog.dismiss();
                break;
            case R.id.btn_barcode_reader:
                Intent barCodeScannerIntent = new Intent( getActivity() , BarCodeScannerActivity.class );
                AppState.startActivityForResult( this , barCodeScannerIntent , REQUEST_CODE_BAR_CODE );
                dialog.dismiss();
                break;
            default:
            }
            break;
        case TYPE.DEFECT_OPTION:
            dialog.dismiss();
            switch ( which )
            {
            case DEFECT_EDIT:
                showDefectDialog();
                break;
            case DEFECT_DELETE:
                delete = "1";
                showConfirmDeleteDialog();
                break;
            default:
            }
            break;
        case TYPE.DEFECT:
            if ( which == DialogInterface.BUTTON_POSITIVE )
            {
                // The spinner's selected position is both stored and sent (d_d) as the defect
                // type.
                Spinner spinnerDefect = (Spinner) dialog.getDialog().findViewById( R.id.type );
                TextView descriptionDefect = (TextView) dialog.getDialog().findViewById( R.id.description );
                String message = descriptionDefect.getText().toString().trim();
                defect.setType( spinnerDefect.getSelectedItemPosition() );
                defect.setDescription( descriptionDefect.getText().toString() );
                NameValuePair[] list;
                list = new NameValuePair[] { new BasicNameValuePair( "d_c" , message ) ,
                        new BasicNameValuePair( "d_d" , String.valueOf( spinnerDefect.getSelectedItemPosition() ) ) };
                saveDefect( list );
            }
            else
            {
                dialog.dismiss();
            }
            break;
        case TYPE.INFO:
            // Positive on the info dialog retries the details download.
            if ( which == Dialog.BUTTON_POSITIVE )
            {
                downloadDetails();
            }
            dialog.dismiss();
            break;
        case TYPE.SELECT_JOURNEY_TYPE:
            // Nothing is sent when the chosen type equals the current one. The index is resolved
            // against tripTypeList as built by the last showTripTypeChangeDialog.
            if ( trip.getType().intValue() != tripTypeList.get( which ).getId().intValue() )
            {
                trip.setType( tripTypeList.get( which ).getId() );
                NameValuePair[] nameValuePairs = {
                        new BasicNameValuePair( "d" , unit.getId().toString() ) ,
                        new BasicNameValuePair( "h" , trip.getId() ),
                        new BasicNameValuePair( "o" , tripTypeList.get( which ).getId().toString() )};
                hasChange( nameValuePairs );
            }
            dialog.dismiss();
            break;
        default:
            break;
        }

    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data )
    {

        super.onActivityResult( requestCode , resultCode , data );
        // Driver picker result. A missing driverId extra is sent as -1.
        if ( data != null && requestCode == 48333 )
        {
            trip.setDriverName( data.getStringExtra( "driverName" ) );
            int driverId = data.getIntExtra( "driverId" , -1 );
            NameValuePair[] nameValuePairs = { new BasicNameValuePair( "d" , unit.getId().toString() ) ,
                    new BasicNameValuePair( "h" , trip.getId() ),
                    new BasicNameValuePair( "p" , String.valueOf( driverId ) ) };
            changeDriver( nameValuePairs );
        }
        else if ( data != null && requestCode == resultCode )
        {
            // The purpose list and barcode results are recognised only when the result code equals
            // the request code, so those activities must finish with it. Any other equal pair
            // leaves the value empty and still opens the dialog.
            Bundle extras = data.getExtras();
            String value = "";

            switch ( resultCode )
            {
            case REQUEST_CODE_BAR_CODE:
                value = extras.getString( "BAR_CODE_TEXT" );
                break;
            case REQUEST_CODE_PURPOSE:
                value = extras.getString( "PURPOSE" );

                break;
            }
            // Reopens the purpose dialog with the picked or scanned text in place of the previous
            // description.
            showPurposeDialog( value );
        }
    }

    /**
     * Dialog ids passed to each dialog and returned as dialogId. String.valueOf of each id also
     * serves as that dialog's fragment tag.
     */
    public interface TYPE
    {

        int PURPOSE_OPTION = 21;

        int PURPOSE = 17;

        int CONFIRM_DELETE = 19;

        int DEFECT_OPTION = 22;

        int DEFECT = 16;

        int INFO = 2;

        int SELECT_JOURNEY_TYPE = 26;
    }

    /**
     * Menu item ids that the option menus return as which.
     */
    public static final int DEFECT_EDIT = 11;

    public static final int DEFECT_DELETE = 12;

    public static final int PURPOSE_EDIT = 8;

    public static final int PURPOSE_DELETE = 9;

    /**
     * Request codes for the barcode and purpose list activities. onActivityResult also expects
     * them back as result codes.
     */
    public static final int REQUEST_CODE_BAR_CODE = 47820;

    public static final int REQUEST_CODE_PURPOSE = 47821;
}
