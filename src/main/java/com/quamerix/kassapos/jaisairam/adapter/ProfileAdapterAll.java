/*
 * Binds User profiles to RecyclerView rows the same way ProfileAdapter does, and differs only in
 * the activity type its constructor accepts. Rows are inflated from main_list and their views are
 * cached in ViewHolder. Each bind writes the Id and title-cased name, an age from DOB via getAge
 * plus height, then qualification, job, nativity, contact, an optional marital-status label and a
 * circular photo. Taps reach the abstract onClicked with the User the row currently shows.
 */
package com.quamerix.kassapos.jaisairam.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.MainActivityAlluser;
import com.quamerix.kassapos.jaisairam.R;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.android.volley.VolleyLog;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class ProfileAdapterAll extends RecyclerView.Adapter<ProfileAdapterAll.ViewHolder> {

    /**
     * Kept by reference, so edits to the list need a RecyclerView notify call before rows change.
     */
    private final List<User> mValues;
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy" );

    public ProfileAdapterAll(MainActivityAlluser mainActivity, List<User> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.main_list, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener below reads holder.mItem when tapped, so after recycling it reports the
        // current item.
        holder.mItem = mValues.get( position );
        // Name must be non-empty; "aBCD" is shown as "Abcd" after the Id and a dash.
        holder.mNameView.setText( mValues.get( position ).Id + " - " + mValues.get( position ).Name.substring( 0, 1 ).toUpperCase()
                + mValues.get( position ).Name.substring( 1 ).toLowerCase() );



        // Requires DOB to print in Timestamp form yyyy-mm-dd hh:mm:ss; the round trip through a
        // java.sql.Date string keeps only the calendar date.
        Timestamp timestamp = Timestamp.valueOf( String.valueOf( mValues.get( position ).DOB ) );
        Date dates = new Date( timestamp.getTime() );
        Date date = Date.valueOf( String.valueOf( dates ) );

        Calendar cal = Calendar.getInstance();
        cal.setTime( date );
        // Month stays zero-based here and in getAge, where it is passed back to Calendar.set.
        int month = cal.get( Calendar.MONTH );
        int day = cal.get( Calendar.DAY_OF_MONTH );
        int year = cal.get( Calendar.YEAR );
        System.out.println( dates );


        // Height is shown as stored, after the age, e.g. "29 Yrs , " followed by Heigth.
        holder.mAgeView.setText( getAge( year, month, day ) + " Yrs , " + mValues.get( position ).Heigth );
        holder.mDegressView.setText( mValues.get( position ).Qualification );
        holder.mJobView.setText( mValues.get( position ).Job.substring( 0, 1 ).toUpperCase()
                + mValues.get( position ).Job.substring( 1 ).toLowerCase() );
        holder.mCityView.setText( mValues.get( position ).Nativity.substring( 0, 1 ).toUpperCase()
                + mValues.get( position ).Nativity.substring( 1 ).toLowerCase() );
        // Any status other than "Divorce" or "Widow/Widower" hides the view, which resets rows
        // reused from a shown status; a null MaritalStatus throws.
        if (mValues.get( position ).MaritalStatus.equals( "Unmarried" )) {
            holder.mPeopleView.setVisibility( View.GONE );
        } else if (mValues.get( position ).MaritalStatus.equals( "Divorce" )) {
            holder.mPeopleView.setVisibility( View.VISIBLE );
            holder.mPeopleView.setText( "Divorce" );
        } else if (mValues.get( position ).MaritalStatus.equals( "Widow/Widower" )) {
            holder.mPeopleView.setVisibility( View.VISIBLE );
            // A Gender of exactly "male" picks "Widower"; anything else, including null, picks
            // "Widow".
            if ("male".equals( mValues.get( position ).Gender )) {
                holder.mPeopleView.setText( "Widower" );
            } else {
                holder.mPeopleView.setText( "Widow" );
            }
        } else {
            holder.mPeopleView.setVisibility( View.GONE );
        }

        holder.mContactView.setText( mValues.get( position ).ContactNumber );
        // imageDetails must be non-empty, as only index 0 is read and joined to the base image
        // path.
        Uri uri = Uri.parse( ServiceCall.Imageviewpath + mValues.get( position ).imageDetails.get( 0 ).ImageUrl );
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle( true );
        holder.imageview.getHierarchy().setRoundingParams( roundingParams );
        holder.imageview.setImageURI( uri );
        holder.mView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked( holder.mItem );
                VolleyLog.d( VolleyLog.TAG, "Datas: " + holder.mItem );
            }
        } );
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row; mItem is the only field rebound on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView;
        public final TextView mAgeView;
        public final TextView mDegressView;
        public final TextView mJobView;
        public final TextView mCityView;
        public final TextView mContactView;
        public final SimpleDraweeView imageview;
        public final TextView mPeopleView;
        public User mItem;

        public ViewHolder(View view) {
            super( view );
            mView = view;
            mNameView = (TextView) view.findViewById( R.id.id );
            mAgeView = (TextView) view.findViewById( R.id.Age );
            mDegressView = (TextView) view.findViewById( R.id.Degree );
            mJobView = (TextView) view.findViewById( R.id.Job );
            mCityView = (TextView) view.findViewById( R.id.City );
            mContactView = (TextView) view.findViewById( R.id.content );
            imageview = (SimpleDraweeView) view.findViewById( R.id.item_image );
            mPeopleView = (TextView) view.findViewById( R.id.people );
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContactView.getText() + "'";
        }
    }

    /**
     * Computes completed years of age from year, zero-based month and day. If today is day 10 of
     * the birth month and the birth was on day 20, thirty calendar years earlier, the year gap of
     * 30 drops to 29 because the birthday has not arrived.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set( year, month, day );
        int age = today.get( Calendar.YEAR ) - dob.get( Calendar.YEAR );

        // Months compared 1-based
        int todayMonth = today.get( Calendar.MONTH ) + 1;
        int dobMonth = dob.get( Calendar.MONTH ) + 1;

        if (dobMonth > todayMonth) {
            age--;
        } else if (dobMonth == todayMonth) {
            int todayDay = today.get( Calendar.DAY_OF_MONTH );
            int dobDay = dob.get( Calendar.DAY_OF_MONTH );

            // Same month but a later birth day means the birthday is still to come this year.
            if (dobDay > todayDay) {
                age--;
            }
        }

        return new Integer( age ).toString();
    }

    /**
     * Receives the User of the tapped row.
     */
    public abstract void onClicked(User user);
}
