/*
 * Sets up a toolbar screen whose document fragments are paged by a ViewPager and labelled by a
 * TabLayout, with the up arrow acting as back.
 */
package epic.backup.restore.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import epic.backup.restore.Adapter.ViewPagerAdapter;
import epic.backup.restore.Fragment.AllDocFilesFragment;
import epic.backup.restore.Fragment.ExcelFragment;
import epic.backup.restore.Fragment.PDFFragment;
import epic.backup.restore.Fragment.PPTFragment;
import epic.backup.restore.Fragment.TextFragment;
import epic.backup.restore.Fragment.WordDocFragment;
import epic.backup.restore.R;

/**
 * Recovered documents below Android 10, one tab per document fragment: All, Word, PDF, Excel, PPT
 * and Text.
 */
public class DocumentMenuActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_menu_activity);
        toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        // getSupportActionBar is backed by the toolbar only after setSupportActionBar has run, so
        // this line must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        // Tab positions follow the order of addFrag, with "All" at position 0.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AllDocFilesFragment(), "All");
        adapter.addFrag(new WordDocFragment(), "Word");
        adapter.addFrag(new PDFFragment(), "PDF");
        adapter.addFrag(new ExcelFragment(), "Excel");
        adapter.addFrag(new PPTFragment(), "PPT");
        adapter.addFrag(new TextFragment(), "Text");
        // All pages are added before setAdapter, because ViewPager reads getCount when the adapter
        // is set.
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per page and labels it from getPageTitle, so the tab
        // texts are the titles passed to addFrag.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button, and returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
