/*
 * Hands the device owner's profile from the code that reads it to the registration form.
 * ProfileLoader queries the contacts provider's profile data rows and fills a ProfileDetails keyed
 * by form field. addProfileDetails parks the result in one static slot, and takeProfileDetails
 * empties that slot, so each stored profile is used once. Both slot methods are synchronized on
 * the class, so a load finished on a worker thread can be handed to another thread.
 */
package lib.mobile.common.core.intake;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import lib.mobile.common.core.intake.data.ProfileDetails;

/** The device owner's profile, read from the contacts provider, waiting for the form. */
public class ProfileStore {

    /**
     * A second add before a take replaces the first, and a take with nothing stored returns null.
     */
    private static ProfileDetails details = null;

    public static synchronized void addProfileDetails(ProfileDetails profileDetails) {
        details = profileDetails;
    }

    /** The stored details, once: the form takes them. */
    public static synchronized ProfileDetails takeProfileDetails() {
        ProfileDetails d = details;
        details = null;
        return d;
    }

    /** Reads the profile's name, email and phone into form keys 1-4. */
    public static class ProfileLoader {

        /**
         * Any RuntimeException from the query or the cursor ends the read. Whatever was filled so
         * far is returned, and an empty ProfileDetails when nothing was.
         */
        public ProfileDetails load(Context ctx) {
            ProfileDetails d = new ProfileDetails();
            try (Cursor c = ctx.getContentResolver().query(
                    android.net.Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                    new String[] {ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3},
                    null, null, null)) {
                // Rows come in no set order, and a later row of the same kind overwrites the
                // earlier one, e.g. two phone rows leave the last number in key 4.
                while (c != null && c.moveToNext()) {
                    String type = c.getString(0);
                    if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                        // For a structured name, DATA2 holds the given name (key 1) and DATA3 the
                        // family name (key 2).
                        d.getValues().put(1, c.getString(2));
                        d.getValues().put(2, c.getString(3));
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(type)) {
                        // For email and phone rows, DATA1 holds the address or the number.
                        d.getValues().put(3, c.getString(1));
                    } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                        d.getValues().put(4, c.getString(1));
                    }
                }
            } catch (RuntimeException e) {
                // no profile provider: nothing to fill
            }
            return d;
        }
    }
}
