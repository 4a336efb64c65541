/*
 * Robolectric tests of the deleted-contacts screen, run against ContactsStandIn in place of the
 * contacts provider. setUp grants READ_CONTACTS and seeds two deleted raw contacts and one kept
 * one. Each test then builds DeletedContacts, reads rows through the ListView's adapter, and
 * checks the provider's deleted flags after each restore. The cases cover filtering by search
 * text, restoring by tap, restoring all from the menu, and refreshing. They also cover the older
 * DeletedContactFragment: how it reuses a row view and how it handles a permission result with
 * empty arrays.
 */
package epic.backup.restore.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import epic.backup.restore.Fragment.DeletedContactFragment;
import epic.backup.restore.R;

@RunWith(RobolectricTestRunner.class)
public class DeletedContactsTest {

    ContactsStandIn contacts;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts = ContactsStandIn.register();
        // Ids 1 and 2 carry deleted = 1 and id 3 carries 0, so a list of deleted contacts should
        // hold two rows and never show Carol.
        contacts.add(1, "Alice Moss", "555-0101", true);
        contacts.add(2, "Bob Stone", "555-0102", true);
        contacts.add(3, "Carol Kept", "555-0103", false);
    }

    private static ListView list(DeletedContacts screen) {
        return screen.findViewById(R.id.lvDeletedContacts);
    }

    private static String name(ListView list, int position) {
        // Asking the adapter for a fresh row, with no view to recycle, reads its current data
        // without needing the ListView laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void listsDeletedContactsFiltersAndRestoresOneByTap() {
        DeletedContacts screen = Robolectric.buildActivity(DeletedContacts.class).setup().get();
        ListView list = list(screen);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alice Moss", name(list, 0));
        // The number is the phone row's, though the name row comes first.
        assertEquals("555-0101", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvNumber)).getText().toString());

        ((EditText) screen.findViewById(R.id.etSearch)).setText("sto");
        // The list is fetched again after the text change. "sto" occurs in "Bob Stone" only when
        // case is ignored and not in "Alice Moss", so one row here means the filter ignores case.
        list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob Stone", name(list, 0));

        View row = list.getAdapter().getView(0, null, list);
        // Tapping the row restores Bob (id 2): his flag drops to 0 while Alice's stays 1.
        list.performItemClick(row, 0, 0);
        assertEquals(0, contacts.deletedFlag(2));
        assertEquals(1, contacts.deletedFlag(1));
        assertEquals("Restored Successfully...", ShadowToast.getTextOfLatestToast());
        list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        // Alice does not contain "sto", so seeing her shows that the list rebuilt after the
        // restore no longer applies the search text.
        assertEquals("Alice Moss", name(list, 0));
        // Every cursor the screen queried, including those for the restore and the reload, must be
        // closed by this point.
        assertTrue(contacts.allCursorsClosed());
    }

    @Test
    public void olderContactFragmentShowsTheNumberOnAReusedRowAndBearsAnEmptyPermissionResult() {
        // Dan has an empty number and is the third deleted contact, so he sits at position 2 and
        // his row hides the number view.
        contacts.add(4, "Dan New", "", true);
        DeletedContacts screen = Robolectric.buildActivity(DeletedContacts.class).setup().get();
        DeletedContactFragment older = new DeletedContactFragment();
        // commitNow attaches the fragment at once, so its view and list exist on the next line.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.container, older).commitNow();
        ListView list = older.getView().findViewById(R.id.lvDeletedContacts);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tvNumber).getVisibility());
        // Dan's row, whose number is hidden, is passed back as the view to reuse for Alice. The
        // adapter has to make the number visible again, not only set its text.
        TextView number = list.getAdapter().getView(0, row, list).findViewById(R.id.tvNumber);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("555-0101", number.getText().toString());

        // An interrupted request delivers empty arrays.
        older.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("Until you grant the permission, we cannot display contacts", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreAllEmptiesTheListAndRefreshShowsNewlyDeleted() {
        DeletedContacts screen = Robolectric.buildActivity(DeletedContacts.class).setup().get();
        // clickMenuItem returns true only when the screen handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.restore_all));
        assertEquals(0, contacts.deletedFlag(1));
        assertEquals(0, contacts.deletedFlag(2));
        assertEquals(0, list(screen).getAdapter().getCount());
        TextView empty = screen.findViewById(R.id.tvshow);
        // With no deleted contacts left, the empty message is shown and the search field is
        // hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.no_contact), empty.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.etSearch).getVisibility());

        // Dan is added after the screen loaded, so only the refresh item can bring him into the
        // list.
        contacts.add(4, "Dan New", "", true);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(1, list(screen).getAdapter().getCount());
        assertEquals("Dan New", name(list(screen), 0));
        // The search field comes back once the list has rows again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.etSearch).getVisibility());
    }
}
