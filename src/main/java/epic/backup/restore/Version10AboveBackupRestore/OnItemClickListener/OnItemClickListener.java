/*
 * Callback contract that reports a clicked view together with its integer position.
 */
package epic.backup.restore.Version10AboveBackupRestore.OnItemClickListener;

import android.view.View;

public interface OnItemClickListener
{
    public void OnClick(View v, int position);
}
