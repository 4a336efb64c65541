/*
 * Shows the raw contacts that the Android contacts provider marks as deleted, and restores them by
 * setting their DELETED flag back to 0. onCreateView sets up the toolbar and banner, maps the
 * widgets and calls showDeletedContats. That method asks for READ_CONTACTS when needed and
 * otherwise loads the list through getDeletedContacts, which also switches the screen between its
 * list and empty states. Tapping a row restores that raw contact by the _ID stored as the row's
 * tag. The menu can restore every deleted contact or reload the list. Typing in the search box
 * replaces the adapter with a name-filtered copy. Static helpers format the size of a file or
 * folder.
 */
package epic.backup.restore.Fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import epic.backup.restore.Model.ContactModel;
import epic.backup.restore.R;
import epic.backup.restore.SplashActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DeletedContactFragment extends Fragment {

    EditText etSearch;
    /**
     * getDeletedContacts appends to this list and showDeletedContats then replaces it with the
     * returned list. Search filtering reads it, and both restore paths clear it before reloading.
     */
    ArrayList<ContactModel> deletedContacts = new ArrayList<>();
    DeletedAdapter deletedAdapter;
    ListView lvDeletedContacts;
    TextView tvTap,tvshow;
    LinearLayout lin;

    /**
     * Grows by one for each update in restoreAll that changed at least one row. Nothing resets it,
     * so it accumulates across calls.
     */
    int count = 0;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the contacts permission
     * answer.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    AppCompatActivity activity;
    RelativeLayout layout;

    /**
     * Sums file lengths for a folder recursively or takes one file's length, then formats the
     * total. A missing path or a thrown exception yields size 0, which formats as "0".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(size);
    }


    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();
        }

        return size;
    }


    /**
     * A null listFiles result, for a non-folder or an I/O error, counts as 0 bytes.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * The unit index is floor(log base 1024 of the size). For example, 1536 gives 1, so the result
     * is "1.5 KB"; 1023 gives "1,023 B". Non-positive sizes return "0" with no unit.
     */
    public static String FormetFileSize(long fileSize) {
        String size = "";
        if (fileSize <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
        size = new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        return size;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deleted_contacts_fragment, container, false);
        // The host is cast to AppCompatActivity because the toolbar, content resolver, menu
        // inflater and finish calls all go through it.
        activity = (AppCompatActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        lin = view.findViewById(R.id.lin);
        layout = view.findViewById(R.id.adView);
        // The banner stays hidden until getDeletedContacts finds at least one contact and shows
        // it.
        layout.setVisibility(View.GONE);

        try
        {
            // Any exception from loading the banner is swallowed so the rest of the screen is
            // still built.
            SplashActivity.erecoveryAds_class.loadBanner(getActivity(), layout);
        }
        catch (Exception e)
        {

        }
        Toolbar toolbarMain = view.findViewById(R.id.toolbarMain);
        activity.setSupportActionBar(toolbarMain);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        // mappingWidgets has to run before showDeletedContats, because getDeletedContacts writes
        // to etSearch, tvshow and tvTap.
        mappingWidgets(view);

        showDeletedContats();
        lvDeletedContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag is the raw contact _ID set in getView, so restoring still works when the
                // list is a filtered subset.
                String id = view.getTag().toString();
                restoreContact(id);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke builds a new adapter over the contacts whose name contains the
                // query, ignoring case: typing "an" keeps "Dana" and "ANNA". Contacts with a null
                // name never match, and an empty query keeps every named contact.
                int j = charSequence.length();
                ArrayList<ContactModel> tempArrayList=new ArrayList<>();

                for (ContactModel c:deletedContacts)
                {
                    if (c.getName()!=null)
                    if (j <= c.getName().length()) {
                        if (c.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            tempArrayList.add(c);
                        }
                    }
                }
                deletedAdapter = new DeletedAdapter(tempArrayList);
                lvDeletedContacts.setAdapter(deletedAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setHasOptionsMenu(true);
        return view;
    }

    public void mappingWidgets(View view) {
        etSearch = view.findViewById(R.id.etSearch);
        tvshow=view.findViewById(R.id.tvshow);
        lvDeletedContacts = view.findViewById(R.id.lvDeletedContacts);
        tvTap= view.findViewById(R.id.tvTap);
    }

    public void showDeletedContats() {
        // Below Android M the permission is granted at install, so the query runs straight away.
        // Otherwise a missing permission triggers a request and the method returns; the result
        // callback calls it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //check runtime permission
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //take request
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                return;
            }
        }
        //permission available
        deletedContacts = getDeletedContacts();
        deletedAdapter = new DeletedAdapter(deletedContacts);
        lvDeletedContacts.setAdapter(deletedAdapter);
        deletedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty grantResults array, as when the request is cancelled, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //If user grant permission
                    showDeletedContats();
                } else {
                    Toast toast = Toast.makeText(activity, "Until you grant the permission, we cannot display contacts", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
        }
    }

    public void restoreAll() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver resolver = activity.getContentResolver();
        // The selection is just the DELETED column, so the provider returns only rows where that
        // flag is non-zero.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        Log.i("count", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String delete = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
                if (delete.equals("1")) {
                    // The update's where clause matches every row with DELETED=1, not only the
                    // current cursor row, so the first successful call clears the flag on all of
                    // them.
                    int res = resolver.update(ContactsContract.RawContacts.CONTENT_URI, values, ContactsContract.RawContacts.DELETED + "=1", null);
                    if (res > 0) {
                        count++;
                    }
                }
            } while (cursor.moveToNext());
            Toast toast = Toast.makeText(activity, "All Contacts Restored...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            deletedContacts.clear();
            showDeletedContats();
        }
        cursor.close();
        // The empty-state widgets are set unconditionally after the reload, so the search box ends
        // up disabled with the no-contact hint.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        tvshow.setVisibility(View.VISIBLE);
        tvTap.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Builds one ContactModel for each raw contact marked deleted. The number comes from the DATA1
     * column of the first RawContactsEntity phone row with a matching _ID, or is "" when there is
     * no such row. The visibility of the search box, the list and the banner follows whether the
     * result is empty.
     */
    public ArrayList<ContactModel> getDeletedContacts() {
        ArrayList<ContactModel> contacts = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver resolver = activity.getContentResolver();
        // The same bare DELETED selection as in restoreAll returns only raw contacts flagged as
        // deleted.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContactModel contactModel = new ContactModel();
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                contactModel.setId(id);
                // Only the contact's phone rows are selected.
                Cursor cur = resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI,null,ContactsContract.RawContactsEntity._ID+" = ? AND "+ContactsContract.RawContactsEntity.MIMETYPE+" = ?",new String[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},null);
                // Only the first matching phone row is used. A contact with no phone row gets "",
                // which getView treats as "hide the number".
                if(cur != null && cur.moveToFirst()){
                    contactModel.setNumber(cur.getString(cur.getColumnIndex(ContactsContract.RawContactsEntity.DATA1)));
                }else{
                    contactModel.setNumber("");
                }
                cur.close();

                // The name can be null; the search filter skips such contacts.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                contactModel.setName(name);
                contacts.add(contactModel);
                deletedContacts.add(contactModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no results, the list container and search box are hidden and the message is shown.
        // With results, the list, search box and banner are shown and search is enabled.
        if (contacts.size() <= 0) {
            lin.setVisibility(View.GONE);
            tvshow.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            tvTap.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
        } else {
            lin.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.VISIBLE);
            tvshow.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            etSearch.setEnabled(true);
            etSearch.setHint(getResources().getString(R.string.search_contact));
            etSearch.setHintTextColor(getResources().getColor(R.color.gray3));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            tvTap.setVisibility(View.GONE);
            tvTap.startAnimation(animation);

        }
        return contacts;
    }

    public void restoreContact(String id) {
        Log.i("ID", "::" + id);
        // The _ID string comes from the row tag and is concatenated directly into the where
        // clause, so exactly that raw contact is targeted.
        String where = ContactsContract.RawContacts._ID + "=" + id;
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver resolver = activity.getContentResolver();
        int res = resolver.update(ContactsContract.RawContacts.CONTENT_URI, values, where, null);
        // A reload and toast happen only when the provider reports changed rows.
        if (res > 0) {
            Toast toast = Toast.makeText(activity, "Restored Successfully...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            deletedContacts.clear();
            showDeletedContats();

        }
        // Clearing the text fires onTextChanged, which resets the adapter to all named contacts in
        // deletedContacts.
        etSearch.setText("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This callback is reached only because onCreateView calls setHasOptionsMenu(true). The
        // menu is inflated with the host activity's inflater.
        MenuInflater menuInflater = activity.getMenuInflater();
        menuInflater.inflate(R.menu.deleted_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.restore_all) {
            // Restore-all runs only when the last load found contacts, and the item is consumed
            // either way. Refresh falls through to the superclass after reloading.
            if (deletedContacts != null && deletedContacts.size() > 0) {
                restoreAll();
            }
            return true;
        }else if(item.getItemId()== R.id.refresh){
            showDeletedContats();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts whichever list it is given, either the full deleted list or a search result. The item
     * id is simply the position.
     */
    public class DeletedAdapter extends BaseAdapter {
        ArrayList<ContactModel> contacts = new ArrayList<>();
        TextView tvName, tvNumber;

        public DeletedAdapter(ArrayList<ContactModel> contacts) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContactModel contactModel = contacts.get(i);

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused, and the two TextView fields are looked up again on every
            // call, so they always point at the row being bound.
            if (view == null)
                view = layoutInflater.inflate(R.layout.contact_row, null);
            tvName = view.findViewById(R.id.tvName);
            tvNumber = view.findViewById(R.id.tvNumber);

            tvName.setText(contactModel.getName());

            if(contactModel.getNumber()==null || contactModel.getNumber().equals("")){
                tvNumber.setVisibility(View.GONE);
            }else{
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(contactModel.getNumber());
            }
            // Stores the raw contact _ID that the click handler passes to restoreContact.
            view.setTag(contactModel.getId());
            return view;
        }
    }

}
