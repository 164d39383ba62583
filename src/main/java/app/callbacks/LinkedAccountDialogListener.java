/*
 * Confirms unlinking: when the dialog is clicked, it sends a DELETE to app/linked-accounts with
 * the activity's email. The loader background is shown, and LinkedAccountUnlinkCallback handles
 * the reply. The which argument is not checked, so any button that has this listener triggers the
 * request.
 */
package app.callbacks;

import android.content.DialogInterface;

import api.RequestParams;
import network.ApiClient;

import ie.obvotra.insight.activities.LinkedAccountActivity;

public final class LinkedAccountDialogListener implements DialogInterface.OnClickListener {

  public final LinkedAccountActivity activity;

  public LinkedAccountDialogListener(LinkedAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    RequestParams requestParams = new RequestParams();
    requestParams.put(activity.getEmail(), "email");
    activity.showLoaderBackground();

    ApiClient.delete("app/linked-accounts", requestParams, new LinkedAccountUnlinkCallback(activity));
  }
}
