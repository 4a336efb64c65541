/*
 * Hosts the deleted-contacts screen by setting the deleted_contacts layout and placing a
 * DeletedContactFrag in its container.
 */
package epic.backup.restore.contact;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import epic.backup.restore.R;

public class DeletedContacts extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deleted_contacts);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a second copy.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,new DeletedContactFrag()).commit();
        }
    }

    public void actionBarSettting(){
        getSupportActionBar().setBackgroundDrawable
                (new ColorDrawable(getResources().getColor(R.color.gray2)));
    }
}
