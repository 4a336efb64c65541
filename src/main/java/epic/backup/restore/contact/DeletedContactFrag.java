/*
 * Lists raw contacts that the Contacts provider holds with their deleted flag set, and lets the
 * user restore one by tapping it or all of them through the menu. onCreateView sets up an optional
 * AdMob banner, the toolbar and the widgets. showDeletedContats then checks READ_CONTACTS and,
 * once it is granted, getDeletedContacts queries RawContacts and each contact's first phone row
 * and switches between the empty layout and the list layout. deletedContacts is the shared list
 * that the search watcher filters into a fresh DeletedAdapter and that both restore paths clear
 * before reloading. Restoring writes DELETED=0 back through the ContentResolver, and each row's
 * view tag carries the raw contact id from the adapter to restoreContact.
 */
package epic.backup.restore.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.backup.restore.Epic_const;
import epic.backup.restore.R;
import epic.backup.restore.contact.entity.ContactEntity;

import java.util.ArrayList;

public class DeletedContactFrag extends Fragment {

    ListView lvDeletedContacts;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    EditText etSearch;
    /**
     * Counts the update calls in restoreAll that changed at least one row; as a field it keeps
     * adding up across calls.
     */
    int count = 0;
    TextView tvshow, tvTap;
    AppCompatActivity activity;
    SharedPreferences spref;
    LinearLayout lin;
    /**
     * Read from the pref_ads preferences in onCreateView; 0 builds a personalized ad request, and
     * any other value adds the non-personalized extras.
     */
    int ads_const;
    RelativeLayout layout;
    /**
     * Holds the contacts last loaded; the search watcher filters it, and restoreContact and
     * restoreAll clear it before reloading.
     */
    ArrayList<ContactEntity> deletedContacts = new ArrayList<>();
    DeletedAdapter deletedAdapter;

    /**
     * These network extras set npa to "1" and are attached to the AdMob request to ask for
     * non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        Display display =getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent pixels for the adaptive
        // banner, e.g. 1080 px at density 2.625 gives 411 dp once the int cast drops the fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(),adWidth);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_deleted_contacts, container, false);
        activity = (AppCompatActivity) getActivity();
        // Pan mode shifts the window instead of resizing it when the keyboard opens for etSearch.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        lin = rootView.findViewById(R.id.lin);
        layout = rootView.findViewById(R.id.adView);

        spref=getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const=spref.getInt("ads_const",0);

        // The banner is built only when the global AdMob switch is on; any exception while
        // building it is caught and dropped, so the rest of onCreateView still runs.
        if(Epic_const.isActive_adMob)
        {
            try
            {
                if (ads_const == 0)
                {
                    //display ads
                    AdView adView = new AdView(getActivity());
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
                else
                {
                    //display non-personalized ads
                    AdView adView = new AdView(getActivity());
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    adView.loadAd(adRequest);
                }
            }
            catch (Exception e)
            {

            }

        }

        Toolbar toolbar =    rootView.findViewById(R.id.toolbarMain);
        // This local shadows the activity field, and it is the one the navigation listener
        // captures to finish the host activity.
        AppCompatActivity activity = (AppCompatActivity)
                getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // The widgets must be bound before showDeletedContats, which sets the adapter on
        // lvDeletedContacts and may change etSearch, tvshow and tvTap.
        mappingWidgets(rootView);

        /*user need to allow the permission to get the contacts (required to perform CONTACTS related tasks)*/
        showDeletedContats();

        //restore a particular contact by tapping it
        lvDeletedContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // getView tags each row with its raw contact id, so the id is read from the tag
                // rather than from the list position.
                String existingId = view.getTag().toString();
                restoreContact(existingId);
            }
        });

        //type letters to src contacts
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {
                int textlength = s.length();
                ArrayList<ContactEntity> tempArrayList = new ArrayList<ContactEntity>();
                // Null names and names shorter than the query are skipped, and the rest match
                // case-insensitively anywhere in the name, e.g. "an" keeps "Dana"; an empty query
                // keeps every non-null name.
                for (ContactEntity cont : deletedContacts)
                {
                    if (cont.getName()!= null && textlength <= cont.getName().length())
                    {
                        if (cont.getName().toLowerCase().contains(s.toString().toLowerCase()))
                            tempArrayList.add(cont);
                    }
                }
                // A new adapter is set on each change and deletedContacts itself is left
                // untouched, so removing query letters brings hidden contacts back.
                deletedAdapter = new DeletedAdapter(tempArrayList);
                lvDeletedContacts.setAdapter(deletedAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // This call lets the fragment receive onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Uses the activity field, so it can only run after onCreateView has set it.
     */
    public void toolBarSetting(){
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.deleted_contacts));
    }

    public void mappingWidgets(View rootView) {
        etSearch = rootView.findViewById(R.id.etSearch);
        tvshow = rootView.findViewById(R.id.tvshow);
        lvDeletedContacts = rootView.findViewById(R.id.lvDeletedContacts);
        tvTap = rootView.findViewById(R.id.tvTap);
    }

    /*user need to ALLOW the permission to get the contacts (required to perform CONTACTS related tasks)*/
    public void showDeletedContats(){
     /*
         Checking API is greater or equal to android 6 to get contact permission
         JUST crosscheck for the permission
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the permission is granted at runtime; without it the request is
            // sent and loading waits for onRequestPermissionsResult, while below API 23 the check
            // is skipped.
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                return;
            }
        }
        // getDeletedContacts also appends each entity to the current deletedContacts list, and
        // then this line replaces the field with the returned list.
        deletedContacts = getDeletedContacts();
        deletedAdapter= new DeletedAdapter(deletedContacts);
        lvDeletedContacts.setAdapter(deletedAdapter);
        deletedAdapter.notifyDataSetChanged();
    }

    //permission part
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDeletedContats();
                } else {
                    Toast toast = Toast.makeText(activity, "Until you grant the permission, we cannot display contacts", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    public void restoreAll() {
        ContentValues cvContentValues = new ContentValues();
        cvContentValues.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver cr = activity.getContentResolver();
        // The selection is only the column name, so SQL matches the rows whose DELETED value is
        // nonzero.
        Cursor cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        Log.i("count", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String delete = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
                // This where clause matches every raw contact still flagged deleted, not just the
                // cursor's current row, and count goes up each time an update changes at least one
                // row.
                String where = ContactsContract.RawContacts.DELETED + "=1";
                if (delete.equals("1")) {
                    int result = cr.update(ContactsContract.RawContacts.CONTENT_URI, cvContentValues, where, null);
                    if (result > 0) {
                        count++;
                    }
                }
            } while (cursor.moveToNext());

            Toast toast = Toast.makeText(activity, "All Contacts Restored...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            deletedContacts.clear();
            // Reloading after the clear rebuilds the list and the adapter, which switches to the
            // empty layout if nothing is left.
            showDeletedContats();
        }
        cursor.close();
        // This runs even when the cursor was empty and leaves the screen in its no-contacts state,
        // with search disabled.
        Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        tvshow.setVisibility(View.VISIBLE);
        tvTap.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTap.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        etSearch.setHint(getResources().getString(R.string.no_contact));
        tvshow.setText(getResources().getString(R.string.no_contact));
        etSearch.setEnabled(false);
    }

    public ArrayList<ContactEntity> getDeletedContacts() {

        ArrayList<ContactEntity> alContact = new ArrayList<>();
        ContentValues cvContentValues = new ContentValues();
        cvContentValues.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver cr = activity.getContentResolver();
        // Uses the same nonzero DELETED selection as restoreAll, and each raw contact row becomes
        // one ContactEntity keyed by its _ID.
        Cursor cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                final ContactEntity contactEntity = new ContactEntity();
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                contactEntity.setId(id);
                // In RawContactsEntity, _ID is the raw contact id, so this selects that contact's
                // phone rows.
                String where = ContactsContract.RawContactsEntity._ID + " = ? AND " + ContactsContract.RawContactsEntity.MIMETYPE + " = ?";
                Cursor phoneCursor = cr.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, where, new String[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    // The first phone row's DATA1 is the number shown.
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));
                    contactEntity.setNumber(phoneNumber);
                } else {
                    // An empty number rather than null makes the adapter hide the number view for
                    // this row.
                    contactEntity.setNumber("");
                }
                phoneCursor.close();
                // The name comes from the raw contact row itself and may be null; the search skips
                // null names.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                contactEntity.setName(name);
                alContact.add(contactEntity);
                //keep track of deleted contacts
                deletedContacts.add(contactEntity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no deleted contacts, the list area and search box are hidden, the no_contact
        // message shows, and tvTap slides down and is hidden when the animation ends.
        if (alContact.size() <= 0) {
            lin.setVisibility(View.GONE);
            tvshow.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
            Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            tvTap.startAnimation(slideDown);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tvTap.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            tvshow.setText(getResources().getString(R.string.no_contact));
            etSearch.setEnabled(false);
            etSearch.setHint(getResources().getString(R.string.no_contact));
        }
        else
        {
            // Otherwise the list and an enabled search box are shown, and tvTap is hidden under a
            // slide-up animation.
            lin.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.VISIBLE);
            tvshow.setVisibility(View.GONE);
            etSearch.setEnabled(true);
            etSearch.setHint(getResources().getString(R.string.search_contact));
            etSearch.setHintTextColor(getResources().getColor(R.color.gray3));

            Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            tvTap.setVisibility(View.GONE);
            tvTap.startAnimation(slideUp);
        }
        return alContact;
    }

    //code to restore a contact
    public void restoreContact(String contactID) {
        Log.i("ID", "::" + contactID);
        // The id is joined into the selection text and picks the raw contact with that _ID; it
        // comes from the row tag set in getView.
        String where = ContactsContract.RawContacts._ID + "=" + contactID;
        ContentValues cvContentValues = new ContentValues();
        cvContentValues.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver cr = activity.getContentResolver();
        int result = cr.update(ContactsContract.RawContacts.CONTENT_URI, cvContentValues, where, null);
        if (result > 0) {
            Toast toast = Toast.makeText(activity, "Restored Successfully...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The list is cleared and reloaded only after a successful update; a result of 0
            // leaves it as it was.
            deletedContacts.clear();
            showDeletedContats();
        }
        // Clearing the search box lets the watcher rebuild the adapter from deletedContacts when
        // the text changes.
        etSearch.setText("");
    }

    //part to restore all contact using options menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        activity.getMenuInflater().inflate(R.menu.deleted_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.restore_all) {

            // Restore all does nothing on an empty list, but it still consumes the click by
            // returning true.
            if(deletedContacts != null && deletedContacts.size() > 0)
            {
                restoreAll();
            }
            return true;
        }
        else if(id==R.id.refresh){

            // Refresh reloads without clearing first and then falls through to the superclass
            // result.
            showDeletedContats();
        }
        return super.onOptionsItemSelected(item);
    }


    //Adapter class
    public class DeletedAdapter extends BaseAdapter {

        /**
         * Keeps a reference to the list passed in, so the unfiltered adapter shares
         * deletedContacts while the search adapters hold their own filtered lists.
         */
        ArrayList<ContactEntity> contacts = new ArrayList<>();
        /**
         * These are reassigned on each getView call, so they point at the last row bound.
         */
        TextView tvNumber,tvName;

        public DeletedAdapter(ArrayList<ContactEntity> contacts) {
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int i) {
            return contacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the position, not the contact id, since the id travels in the row's tag.
            return i;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            ContactEntity contactEntity = contacts.get(i);
            View view;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the recycled row when one is given and inflates contact_row only when there
            // is none.
            if (view1 == null) {
                view = inflater.inflate(R.layout.contact_row, null);
            }else{
                view=view1;
            }
            tvName=view.findViewById(R.id.tvName);
            tvNumber=view.findViewById(R.id.tvNumber);
            tvName.setText(contactEntity.getName());

            if(contactEntity.getNumber()!=null && !contactEntity.getNumber().equals("")) {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(contactEntity.getNumber());
            }else{
                tvNumber.setVisibility(View.GONE);
            }
            view.setTag(contactEntity.getId());
            return view;
        }

    }

}
