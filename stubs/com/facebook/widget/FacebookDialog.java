/*
 * Builds a share intent for the Facebook app's platform activity and starts it for a result.
 * present returns a PendingCall that carries a random call id and the fixed request code, and
 * UiLifecycleHelper matches that call with the later activity result.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3 FacebookDialog (share dialog), with only the members the project
 * calls. The share dialog is there when the Facebook app (package com.facebook.katana) is
 * installed; presenting it starts the app's share activity for a result.
 */
public class FacebookDialog {

	static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	static final String PLATFORM_ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";
	static final int REQUEST_CODE = 64207;

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, android.os.Bundle data);

		void onError(PendingCall pendingCall, Exception error, android.os.Bundle data);
	}

	/** A share dialog started and waiting for its activity result. */
	public static class PendingCall implements Parcelable {
		private final UUID callId;
		private final int requestCode;

		PendingCall(int requestCode) {
			this.callId = UUID.randomUUID();
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public UUID getCallId() {
			return callId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(callId.toString());
			out.writeInt(requestCode);
		}

		public static final Creator<PendingCall> CREATOR = new Creator<PendingCall>() {
			@Override
			public PendingCall createFromParcel(Parcel in) {
				return new PendingCall(UUID.fromString(in.readString()), in.readInt());
			}

			@Override
			public PendingCall[] newArray(int size) {
				return new PendingCall[size];
			}
		};

		private PendingCall(UUID callId, int requestCode) {
			this.callId = callId;
			this.requestCode = requestCode;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private String link;
		private String applicationName;
		private String caption;
		private String description;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			this.applicationName = applicationName;
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			this.description = description;
			return this;
		}

		public FacebookDialog build() {
			if (!canPresentShareDialog(activity, ShareDialogFeature.SHARE_DIALOG)) {
				throw new IllegalStateException("the Facebook app is not installed");
			}
			Intent intent = new Intent(PLATFORM_ACTION);
			intent.setPackage(FACEBOOK_PACKAGE);
			intent.putExtra("com.facebook.platform.extra.LINK", link);
			intent.putExtra("com.facebook.platform.extra.APPLICATION_NAME", applicationName);
			intent.putExtra("com.facebook.platform.extra.TITLE", caption);
			intent.putExtra("com.facebook.platform.extra.DESCRIPTION", description);
			return new FacebookDialog(activity, intent);
		}
	}

	private final Activity activity;
	private final Intent intent;

	private FacebookDialog(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * The features argument is ignored here and only the installation of the Facebook app is
	 * checked. The SDK also checks that the installed app supports the requested features.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PendingCall present() {
		PendingCall call = new PendingCall(REQUEST_CODE);
		intent.putExtra("com.facebook.platform.protocol.CALL_ID", call.getCallId().toString());
		activity.startActivityForResult(intent, REQUEST_CODE);
		return call;
	}
}
