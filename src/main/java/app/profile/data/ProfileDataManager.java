/*
 * Keeps one profile detail record in memory and applies the screen's edits to it: it adds,
 * replaces and removes education, employment and certificate entries by id, maintains the spoken
 * and written language lists, and copies input values into detail fields by numeric key. It also
 * holds the last server response, a geography model and an extras holder, and it reads fallbacks
 * from them when they are missing. Almost every method first checks that the holder and its Detail
 * exist, and does nothing or returns an empty default when they do not. Only the reference setters
 * and the language add and edit paths take the lock; every other read and write runs without it.
 */
package app.profile.data;

import app.profile.data.input.InputItem;
import core.app.common.util.helpers.AppLogger;
import com.dranetro.common.services.geography.model.GeographyModel;
import common.model.InputSelection;
import common.model.LanguageItem;
import common.model.profile.Certificate;
import common.model.profile.Detail;
import common.model.profile.Education;
import common.model.profile.Employment;
import common.model.profile.Extra;
import core.app.services.client.responses.DetailHolder;
import common.model.response.ExtrasHolder;
import core.app.services.client.responses.ResponseHolder;
import common.util.validation.NumberValidator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A shared object is created lazily by getInstance, but the constructor is public, so other
 * instances can exist. Those instances keep their own fields, yet setPreference and the language
 * edit helpers still reach the static instance.
 */
public class ProfileDataManager {

    /**
     * Set on the first getInstance call. setPreference returns this field, and the language edit
     * helpers read the pending item through it, so they see the shared instance's state even when
     * called on another object.
     */
    private static ProfileDataManager instance;
    /**
     * Held only while the four reference setters swap a field and while a language is added or
     * edited. Getters and the other mutators read and change the detail without it, so the lock
     * orders those few writes and nothing else.
     */
    private final Object lock = new Object();
    /**
     * Last response passed to setResponse. isSuccess and getResponseMessage read it, and both
     * treat null as a failed or empty response.
     */
    private ResponseHolder response;
    /**
     * Source of nearly all state this class reads and changes. When it or its Detail is null,
     * mutators return at once and getters hand back new empty objects.
     */
    private DetailHolder detailHolder;
    /**
     * Language entry that the edit helpers look for and replace. getPendingItem substitutes a
     * fresh LanguageItem while this is null.
     */
    private LanguageItem pendingItem;
    /**
     * Supplies getGeoList. A null model or a null item list both produce an empty list.
     */
    private GeographyModel geoModel;
    /**
     * Supplies getExtras, which falls back to a new empty list when this holder or its list is
     * null.
     */
    private ExtrasHolder extras;

    /**
     * Every reference starts as null, so until setDetailHolder is called all detail mutators do
     * nothing and detail getters return defaults.
     */
    public ProfileDataManager() {
        this.pendingItem = null;
        this.detailHolder = null;
        this.extras = null;
        this.geoModel = null;
        this.response = null;
    }

    /**
     * The first call creates the object and stores it in the static field, and later calls return
     * that same object. Objects built with new are never stored here.
     */
    public static ProfileDataManager getInstance() {
        if (instance == null) {
            instance = new ProfileDataManager();
        }

        return instance;
    }

    /**
     * When nothing is pending, a new LanguageItem is returned but not stored, so changes made to
     * it are not seen by the next call.
     */
    public LanguageItem getPendingItem() {
        if (this.pendingItem == null) {
            return new LanguageItem();
        }

        return this.pendingItem;
    }

    /**
     * Passing null clears the pending item, and getPendingItem then falls back to a fresh empty
     * item.
     */
    public void setPendingItem(LanguageItem item) {
        this.pendingItem = item;
    }

    /**
     * Forwards the index unchanged; no range check is made here. With no holder or detail the call
     * is silently dropped.
     */
    public void setOptionIndex(int index) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        this.detailHolder.getDetail().setOptionIndex(index);
    }

    /**
     * Returns "" when the holder or detail is missing. Otherwise it passes through whatever
     * Detail.getSummary returns.
     */
    public String getSummary() {
        String result = "";

        if (this.detailHolder == null) {
            return result;
        }

        if (this.detailHolder.getDetail() == null) {
            return result;
        }

        return this.detailHolder.getDetail().getSummary();
    }

    /**
     * The fallback Detail is created anew on each call and is not attached to the holder, so
     * writes to it are lost.
     */
    public Detail getDetail() {
        if (this.detailHolder == null) {
            return new Detail();
        }

        if (this.detailHolder.getDetail() == null) {
            return new Detail();
        }

        return this.detailHolder.getDetail();
    }

    /**
     * May return null, unlike getDetail, which never does.
     */
    public DetailHolder getDetailHolder() {
        return this.detailHolder;
    }

    public void setDetailHolder(DetailHolder detailHolder) {
        synchronized (this.lock) {
            this.detailHolder = detailHolder;
        }
    }

    public void setGeoModel(GeographyModel model) {
        synchronized (this.lock) {
            this.geoModel = model;
        }
    }

    /**
     * When a list exists it is returned as the model gives it, not a new list built here. Only a
     * null model or null items produce a new empty list.
     */
    public ArrayList<InputSelection> getGeoList() {
        if (this.geoModel == null) {
            return new ArrayList<>();
        }

        if (this.geoModel.getItems() == null) {
            return new ArrayList<>();
        }

        return this.geoModel.getItems();
    }

    /**
     * Index 0 sets the first preference, and any other value (1, 2, -1) sets the second. It
     * returns the static instance field rather than this, also on the early returns, so chained
     * calls continue on the shared object, which is null if getInstance was never called.
     */
    public ProfileDataManager setPreference(int iPreferenceWhichOne, boolean bPreference) {
        if (this.detailHolder == null) {
            return instance;
        }

        if (this.detailHolder.getDetail() == null) {
            return instance;
        }

        if (iPreferenceWhichOne == 0) {
            this.detailHolder.getDetail().setFirstPreference(bPreference);
        } else {
            this.detailHolder.getDetail().setSecondPreference(bPreference);
        }

        return instance;
    }

    /**
     * The index and string go to Detail.setValue as given, with no trimming or null check here.
     */
    public void setValue(int iWhichValue, String sValue) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        this.detailHolder.getDetail().setValue(iWhichValue, sValue);
    }

    /**
     * Chooses a branch by the runtime type of entry; any object that is not an Education,
     * Employment or Certificate is ignored. In each branch a new entry is appended only if no
     * stored entry has an equal id, and it is flagged for sync before it goes in.
     */
    public void addEntry(Object entry) {
        AppLogger.getInstance().i("SotaDM", "addEntry --- START");

        if (entry == null) {
            return;
        }

        // The holder and detail checks come after the cast and the log, so the entry is still
        // logged when there is no detail to add it to.
        if (entry instanceof Education) {
            Education edu = (Education) entry;

            AppLogger.getInstance().i("SotaDM", "addEntry --- edu data:" + edu.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Education collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getEducations() == null ||
                    this.detailHolder.getDetail().getEducations().size() <= 0) {
                // A null or empty list is replaced by a new one-element list holding the entry.
                // The duplicate scan below is skipped because there is nothing to compare against.
                ArrayList<Education> collection = new ArrayList<>();
                edu.setNeedsSync(true);
                collection.add(edu);

                this.detailHolder.getDetail().setEducations(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            boolean bExists = false;

            // Stored entries that are null or have a null id are skipped. Ids are compared with
            // plain equals, which is case- and space-sensitive: a stored "AB1" and a new "ab1" do
            // not match, so the new one is appended, although removeEducation("ab1") would match
            // "AB1".
            for (Education current : this.detailHolder.getDetail().getEducations()) {
                if (current == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (current.getId() == null) {
                    continue;
                }

                // When the new entry's id is null, equals(null) is false for every stored id, so a
                // null-id entry is always appended.
                if (!current.getId().equals(edu.getId())) {
                    continue;
                }

                bExists = true;

                break;
            }

            // A duplicate leaves the list untouched and does not set needsSync on the passed
            // object.
            if (bExists) {
                return;
            }

            // The sync flag is set before the append, so the stored entry already carries it.
            edu.setNeedsSync(true);
            this.detailHolder.getDetail().getEducations().add(edu);
        } else if (entry instanceof Employment) {
            Employment emp = (Employment) entry;

            AppLogger.getInstance().i("SotaDM", "addEntry --- emp data:" + emp.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Employment collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getEmployments() == null ||
                    this.detailHolder.getDetail().getEmployments().size() <= 0) {
                // Empty or missing employment list: the entry becomes the only element of a new
                // list.
                ArrayList<Employment> collection = new ArrayList<>();
                emp.setNeedsSync(true);
                collection.add(emp);

                this.detailHolder.getDetail().setEmployments(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            boolean bExists = false;

            // Exact, case-sensitive id comparison; stored entries with a null id never count as
            // duplicates.
            for (Employment current : this.detailHolder.getDetail().getEmployments()) {
                if (current == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (current.getId() == null) {
                    continue;
                }

                if (!current.getId().equals(emp.getId())) {
                    continue;
                }

                bExists = true;

                break;
            }

            // A matching id means no change and no sync flag.
            if (bExists) {
                return;
            }

            emp.setNeedsSync(true);
            this.detailHolder.getDetail().getEmployments().add(emp);
        } else if (entry instanceof Certificate) {
            Certificate cert = (Certificate) entry;

            AppLogger.getInstance().i("SotaDM", "addEntry --- cert data:" + cert.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Certificate collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getCertificates() == null ||
                    this.detailHolder.getDetail().getCertificates().size() <= 0) {
                // Empty or missing certificate list: a new one-element list replaces it.
                ArrayList<Certificate> collection = new ArrayList<>();
                cert.setNeedsSync(true);
                collection.add(cert);

                this.detailHolder.getDetail().setCertificates(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            boolean bExists = false;

            // Skips null entries and null ids, and stops at the first exact id match.
            for (Certificate current : this.detailHolder.getDetail().getCertificates()) {
                if (current == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (current.getId() == null) {
                    continue;
                }

                if (!current.getId().equals(cert.getId())) {
                    continue;
                }

                bExists = true;

                break;
            }

            if (bExists) {
                return;
            }

            // Only a new, non-duplicate certificate is flagged and appended.
            cert.setNeedsSync(true);
            this.detailHolder.getDetail().getCertificates().add(cert);
        }
    }

    /**
     * Key 18 works on the spoken list and key 19 on the written list; any other key passes the
     * checks and then does nothing. The item's record id is the match key, compared with exact
     * equals, and only the first match is removed.
     */
    public void removeLanguageRecord(int iKey, LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "removeLanguageRecord --- inputOption:" + iKey + ", LangFluencyItem item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));

        if (LangFluencyItem == null) {
            return;
        }

        // Without a record id there is nothing to match on, so the call returns before the lists
        // are touched.
        if (LangFluencyItem.getRecordId() == null) {
            return;
        }

        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        // -1 marks that no match was found, and each branch returns when it is still -1 after the
        // scan.
        int indexToRemove = -1;

        if (iKey == 18) {
            if (this.detailHolder.getDetail().getSpokenLanguages() == null ||
                    this.detailHolder.getDetail().getSpokenLanguages().size() <= 0) {
                return;
            }

            ////////////////////////////////////////
            //  find the item's index in the spoken list
            ////////////////////////////////////////
            for (int i = 0; i < this.detailHolder.getDetail().getSpokenLanguages().size(); i++) {
                // A stored entry matches only when it is non-null, has a record id, and that id
                // equals the item's id exactly. Every non-matching entry visited before the first
                // match is logged.
                if (this.detailHolder.getDetail().getSpokenLanguages().get(i) != null &&
                        this.detailHolder.getDetail().getSpokenLanguages().get(i).getRecordId() != null &&
                        LangFluencyItem.getRecordId().equals(this.detailHolder.getDetail().getSpokenLanguages().get(i).getRecordId())) {
                    AppLogger.getInstance().i("SD", "deleteRecord --- item match --- language:" + this.detailHolder.getDetail().getSpokenLanguages().get(i).toString());
                    indexToRemove = i;
                    break;
                } else {
                    AppLogger.getInstance().i("SD", "deleteRecord --- item that does not match, language fluency:" + (this.detailHolder.getDetail().getSpokenLanguages().get(i) != null ? this.detailHolder.getDetail().getSpokenLanguages().get(i).toString() : ""));
                }
            }

            if (indexToRemove == -1) {
                return;
            }

            ////////////////////////////////////////
            //  found item to remove
            ////////////////////////////////////////
            AppLogger.getInstance().i("SD", "deleteRecord --- found item to edit or remove --- LangFluencyItem item:" + LangFluencyItem.toString() +
                    ", indexToRemove:" + indexToRemove + ", lang size:" + this.detailHolder.getDetail().getSpokenLanguages().size());

            // A single-element list can only match at index 0, so clearing it gives the same empty
            // list that remove(0) would. With more entries, remove(int) drops the match and shifts
            // later entries down by one.
            if (this.detailHolder.getDetail().getSpokenLanguages().size() == 1) {
                this.detailHolder.getDetail().getSpokenLanguages().clear();
                return;
            }

            ////////////////////////////////////////
            //  found item to remove, remove it
            ////////////////////////////////////////
            LanguageItem oldItem = this.detailHolder.getDetail().getSpokenLanguages().remove(indexToRemove);

            AppLogger.getInstance().i("SD", "deleteRecord --- found item to edit or remove --- oldItem:" + (oldItem != null ? oldItem : ""));
        } else if (iKey == 19) {
            if (this.detailHolder.getDetail().getWrittenLanguages() == null ||
                    this.detailHolder.getDetail().getWrittenLanguages().size() <= 0) {
                return;
            }

            ////////////////////////////////////////
            //  find the item's index in the written list
            ////////////////////////////////////////
            for (int i = 0; i < this.detailHolder.getDetail().getWrittenLanguages().size(); i++) {
                // Same three conditions as the spoken scan: non-null entry, non-null record id,
                // exact id equality.
                if (this.detailHolder.getDetail().getWrittenLanguages().get(i) != null &&
                        this.detailHolder.getDetail().getWrittenLanguages().get(i).getRecordId() != null &&
                        LangFluencyItem.getRecordId().equals(this.detailHolder.getDetail().getWrittenLanguages().get(i).getRecordId())) {
                    AppLogger.getInstance().i("SD", "deleteRecord --- item match --- language:" + this.detailHolder.getDetail().getWrittenLanguages().get(i).toString());
                    indexToRemove = i;
                    break;
                } else {
                    AppLogger.getInstance().i("SD", "deleteRecord --- item that does not match, language fluency:" + (this.detailHolder.getDetail().getWrittenLanguages().get(i) != null ? this.detailHolder.getDetail().getWrittenLanguages().get(i).toString() : ""));
                }
            }

            if (indexToRemove == -1) {
                return;
            }

            ////////////////////////////////////////
            //  found item to remove
            ////////////////////////////////////////
            AppLogger.getInstance().i("SD", "deleteRecord --- found item to edit or remove --- LangFluencyItem item:" + LangFluencyItem.toString() +
                    ", indexToRemove:" + indexToRemove + ", lang size:" + this.detailHolder.getDetail().getWrittenLanguages().size());

            // A one-element written list is cleared; a longer one loses just the matched index.
            if (this.detailHolder.getDetail().getWrittenLanguages().size() == 1) {
                this.detailHolder.getDetail().getWrittenLanguages().clear();
                return;
            }

            ////////////////////////////////////////
            //  found item to remove, remove it
            ////////////////////////////////////////
            LanguageItem oldItem = this.detailHolder.getDetail().getWrittenLanguages().remove(indexToRemove);

            AppLogger.getInstance().i("SD", "deleteRecord --- found item to edit or remove --- oldItem:" + (oldItem != null ? oldItem : ""));
        }
    }

    /**
     * Matches ids after lower-casing with the US locale and trimming, so a stored " Cert-7 " is
     * removed by "cert-7". ID must not be null once a stored entry with a non-null id is reached,
     * because ID.toLowerCase is called there. Only the first match is taken.
     */
    public void removeCertificate(String ID) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (this.detailHolder.getDetail().getCertificates() == null ||
                this.detailHolder.getDetail().getCertificates().size() <= 0) {
            return;
        }

        ////////////////////////////////////////
        //  find the matching record to remove
        ////////////////////////////////////////
        Certificate certToRemove = null;

        // Null entries and entries with a null id are skipped, not removed.
        for (int i = 0; i < this.detailHolder.getDetail().getCertificates().size(); i++) {
            if (this.detailHolder.getDetail().getCertificates().get(i) == null) {
                continue;
            }

            if (this.detailHolder.getDetail().getCertificates().get(i).getId() == null) {
                continue;
            }

            if (!this.detailHolder.getDetail().getCertificates().get(i).getId().toLowerCase(Locale.US).trim().equals(ID.toLowerCase(Locale.US).trim())) {
                continue;
            }

            certToRemove = this.detailHolder.getDetail().getCertificates().get(i);

            break;
        }

        // When no id matches, the list is left as it was.
        if (certToRemove == null) {
            return;
        }

        // Removes by object through remove(Object) rather than by the index found in the loop.
        this.detailHolder.getDetail().getCertificates().remove(certToRemove);
    }

    /**
     * Same lower-cased, trimmed id match as removeCertificate, applied to educations; ID must be
     * non-null once a stored id is compared.
     */
    public void removeEducation(String ID) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (this.detailHolder.getDetail().getEducations() == null ||
                this.detailHolder.getDetail().getEducations().size() <= 0) {
            return;
        }

        ////////////////////////////////////////
        //  find the matching record to remove
        ////////////////////////////////////////
        Education eduToRemove = null;

        // The first entry whose normalized id equals the normalized ID is chosen; null entries and
        // null ids are passed over.
        for (int i = 0; i < this.detailHolder.getDetail().getEducations().size(); i++) {
            if (this.detailHolder.getDetail().getEducations().get(i) == null) {
                continue;
            }

            if (this.detailHolder.getDetail().getEducations().get(i).getId() == null) {
                continue;
            }

            if (!this.detailHolder.getDetail().getEducations().get(i).getId().toLowerCase(Locale.US).trim().equals(ID.toLowerCase(Locale.US).trim())) {
                continue;
            }

            eduToRemove = this.detailHolder.getDetail().getEducations().get(i);

            break;
        }

        if (eduToRemove == null) {
            return;
        }

        this.detailHolder.getDetail().getEducations().remove(eduToRemove);
    }

    /**
     * Same matching rules for employments: lower-case with the US locale, trim, first hit wins.
     */
    public void removeEmployment(String ID) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (this.detailHolder.getDetail().getEmployments() == null ||
                this.detailHolder.getDetail().getEmployments().size() <= 0) {
            return;
        }

        ////////////////////////////////////////
        //  find the matching record to remove
        ////////////////////////////////////////
        Employment employmentToRemove = null;

        // Stops at the first employment whose id matches after normalization.
        for (int i = 0; i < this.detailHolder.getDetail().getEmployments().size(); i++) {
            if (this.detailHolder.getDetail().getEmployments().get(i) == null) {
                continue;
            }

            if (this.detailHolder.getDetail().getEmployments().get(i).getId() == null) {
                continue;
            }

            if (!this.detailHolder.getDetail().getEmployments().get(i).getId().toLowerCase(Locale.US).trim().equals(ID.toLowerCase(Locale.US).trim())) {
                continue;
            }

            employmentToRemove = this.detailHolder.getDetail().getEmployments().get(i);

            break;
        }

        if (employmentToRemove == null) {
            return;
        }

        this.detailHolder.getDetail().getEmployments().remove(employmentToRemove);
    }

    /**
     * Replaces a stored entry that has the same id but different content, and flags the
     * replacement for sync. When the target list is null or empty, the entry is stored as a new
     * one-element list, so an edit then behaves like an add. Types other than the three profile
     * records are ignored.
     */
    public void editEntry(Object entry) {
        AppLogger.getInstance().i("SotaDM", "editEntry --- START");

        if (entry == null) {
            return;
        }

        if (entry instanceof Education) {
            Education edu = (Education) entry;

            AppLogger.getInstance().i("SotaDM", "editEntry --- edu data:" + edu.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Education collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getEducations() == null ||
                    this.detailHolder.getDetail().getEducations().size() <= 0) {
                // Empty or missing list: the edited education becomes the only element of a new
                // list.
                ArrayList<Education> collection = new ArrayList<>();
                edu.setNeedsSync(true);
                collection.add(edu);

                this.detailHolder.getDetail().setEducations(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            int indexToUpdate = -1;

            // The first stored entry with a matching id that is not equal to the edit is chosen.
            // If it is equal, the scan goes on, so a later entry with the same id and different
            // content would be chosen instead.
            for (int i = 0; i < this.detailHolder.getDetail().getEducations().size(); i++) {
                if (this.detailHolder.getDetail().getEducations().get(i) == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (this.detailHolder.getDetail().getEducations().get(i).getId() == null) {
                    continue;
                }

                // Ids are lower-cased with the US locale and trimmed on both sides, so " E1"
                // matches "e1". edu.getId() must be non-null once a stored non-null id is reached.
                if (!this.detailHolder.getDetail().getEducations().get(i).getId().toLowerCase(Locale.US).trim().equals(edu.getId().toLowerCase(Locale.US).trim())) {
                    continue;
                }

                if (this.detailHolder.getDetail().getEducations().get(i).equals(edu)) {
                    continue;
                }

                indexToUpdate = i;

                break;
            }

            // No id match, or only equal entries, means no change and no sync flag.
            if (indexToUpdate == -1) {
                return;
            }

            ////////////////////////////////////////
            //  found a match to update
            ////////////////////////////////////////
            edu.setNeedsSync(true);
            // set keeps the entry's position; the returned previous entry is only logged.
            Education oldData = this.detailHolder.getDetail().getEducations().set(indexToUpdate, edu);

            AppLogger.getInstance().i("SotaDM", "editEntry --- edu old data:" + oldData.toString());
        } else if (entry instanceof Employment) {
            Employment emp = (Employment) entry;

            AppLogger.getInstance().i("SotaDM", "editEntry --- emp data:" + emp.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Employment collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getEmployments() == null ||
                    this.detailHolder.getDetail().getEmployments().size() <= 0) {
                // Same empty-list fallback as the education branch, here for employments.
                ArrayList<Employment> collection = new ArrayList<>();
                emp.setNeedsSync(true);
                collection.add(emp);

                this.detailHolder.getDetail().setEmployments(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            int indexToUpdate = -1;

            // Same scan as for educations, except that the ids here are lower-cased but not
            // trimmed: a stored "E1 " and an edit "e1" do not match.
            for (int i = 0; i < this.detailHolder.getDetail().getEmployments().size(); i++) {
                if (this.detailHolder.getDetail().getEmployments().get(i) == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (this.detailHolder.getDetail().getEmployments().get(i).getId() == null) {
                    continue;
                }

                if (!this.detailHolder.getDetail().getEmployments().get(i).getId().toLowerCase(Locale.US).equals(emp.getId().toLowerCase(Locale.US))) {
                    continue;
                }

                if (this.detailHolder.getDetail().getEmployments().get(i).equals(emp)) {
                    continue;
                }

                indexToUpdate = i;

                break;
            }

            // Without a differing match the employment list is left unchanged.
            if (indexToUpdate == -1) {
                return;
            }

            ////////////////////////////////////////
            //  found a match to update
            ////////////////////////////////////////
            emp.setNeedsSync(true);
            // The matching employment is replaced in place at the index found by the scan.
            Employment oldData = this.detailHolder.getDetail().getEmployments().set(indexToUpdate, emp);

            AppLogger.getInstance().i("SotaDM", "editEntry --- emp old data:" + oldData.toString());
        } else if (entry instanceof Certificate) {
            Certificate cert = (Certificate) entry;

            AppLogger.getInstance().i("SotaDM", "editEntry --- cert data:" + cert.toString());

            if (this.detailHolder == null) {
                return;
            }

            if (this.detailHolder.getDetail() == null) {
                return;
            }

            ////////////////////////////////////////
            //  check for valid Certificate collection
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getCertificates() == null ||
                    this.detailHolder.getDetail().getCertificates().size() <= 0) {
                // Empty or missing certificate list: the edit starts a new one-element list.
                ArrayList<Certificate> collection = new ArrayList<>();
                cert.setNeedsSync(true);
                collection.add(cert);

                this.detailHolder.getDetail().setCertificates(collection);

                return;
            }

            ////////////////////////////////////////
            //  check for existing item
            ////////////////////////////////////////
            int indexToUpdate = -1;

            // Lower-cased, trimmed id match; an entry equal to the edit is skipped and the scan
            // continues.
            for (int i = 0; i < this.detailHolder.getDetail().getCertificates().size(); i++) {
                if (this.detailHolder.getDetail().getCertificates().get(i) == null) {
                    continue;
                }

                ////////////////////////////////////////
                //  check to see if we already have an entry
                ////////////////////////////////////////
                if (this.detailHolder.getDetail().getCertificates().get(i).getId() == null) {
                    continue;
                }

                if (!this.detailHolder.getDetail().getCertificates().get(i).getId().toLowerCase(Locale.US).trim().equals(cert.getId().toLowerCase(Locale.US).trim())) {
                    continue;
                }

                if (this.detailHolder.getDetail().getCertificates().get(i).equals(cert)) {
                    continue;
                }

                indexToUpdate = i;

                break;
            }

            if (indexToUpdate == -1) {
                return;
            }

            ////////////////////////////////////////
            //  found a match to update
            ////////////////////////////////////////
            cert.setNeedsSync(true);
            // The first differing certificate with the same id is overwritten in place.
            Certificate oldData = this.detailHolder.getDetail().getCertificates().set(indexToUpdate, cert);

            AppLogger.getInstance().i("SotaDM", "editEntry --- cert old data:" + oldData.toString());
        }
    }


    /**
     * Copies one input value into the detail field chosen by its numeric key. Most keys store the
     * trimmed value, or "" when the value is null; keys not listed leave the detail untouched.
     * processInput calls this once for each non-null item.
     */
    private void applyInputItem(InputItem item) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (item == null) {
            return;
        }

        AppLogger.getInstance().i("SDM", "updateDetails --- input:" + item.toString());

        switch (item.getInputKey()) {
            // Detail's other-text is set only when the selected option name in group 2 contains
            // "other". The option itself is found by its text, without regard to selection, and
            // gets the raw untrimmed value.
            case 128:
                boolean bOtherAlt = false;
                String name = this.detailHolder.getDetail().getSelectedOptionName(2);

                if (name != null && name.toLowerCase(Locale.US).contains("other")) {
                    bOtherAlt = true;
                }

                this.detailHolder.getDetail().setOtherText((bOtherAlt && item.getValue() != null) ? item.getValue() : "");

                ArrayList<InputSelection> options = this.detailHolder.getDetail().getOptions(2);

                // A null or empty option list stops here, after the detail-level other-text has
                // already been written.
                if (options == null || options.size() <= 0) {
                    break;
                }

                int iIndex = -1;

                // The loop does not break, so the last option whose text contains "other" is used.
                // For texts ["Yes", "Other", "No"] the index is 1.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i) == null) {
                        continue;
                    }

                    if (options.get(i).getText() == null) {
                        continue;
                    }

                    if (options.get(i).getText().toLowerCase(Locale.US).contains("other")) {
                        iIndex = i;
                    }
                }

                // Nothing is written to any option when no option text contains "other".
                if (iIndex != -1) {
                    options.get(iIndex).setOtherText(item.getValue() != null ? item.getValue() : "");
                }

                break;
            // Like the other plain keys, a null value becomes "" and anything else is trimmed
            // before it is stored.
            case 125:
                this.detailHolder.getDetail().setKey125Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 126:
                this.detailHolder.getDetail().setKey126Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            // Zip is stored trimmed. Unlike updateOption, setting it here does not clear any other
            // location field.
            case 70:
                AppLogger.getInstance().i("SDM", "updateDetails --- zip");
                this.detailHolder.getDetail().setZip(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 109:
                this.detailHolder.getDetail().setKey109Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 110:
                this.detailHolder.getDetail().setKey110Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 111:
                // Example: "4567" passes the numeric check, is cut to "456", parses to 456 and is
                // stored as 100; "42" is stored as 42; a null or non-numeric value stores 0.
                if (item.getValue() != null && NumberValidator.isNumeric(item.getValue().trim())) {
                    try {
                        // only the first three digits count; the result is kept within 0..100
                        int i = item.getValue().trim().length() > 3 ? Integer.valueOf(item.getValue().trim().substring(0, 3)) : Integer.valueOf(item.getValue().trim());
                        if (i > 100) {
                            this.detailHolder.getDetail().setPercentage(100);
                        } else if (i < 0) {
                            this.detailHolder.getDetail().setPercentage(0);
                        } else {
                            this.detailHolder.getDetail().setPercentage(i);
                        }
                    } catch (Exception e) {
                        // Any failure while cutting or parsing falls back to storing 0.
                        e.printStackTrace();

                        this.detailHolder.getDetail().setPercentage(0);
                    }
                } else {
                    this.detailHolder.getDetail().setPercentage(0);
                }
                break;
            case 112:
                this.detailHolder.getDetail().setKey112Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 71:
                AppLogger.getInstance().i("SDM", "updateDetails --- city");
                this.detailHolder.getDetail().setCity(item.getValue() != null ? item.getValue().trim() : "");
                break;
            // Writes both the code and the display value; zip and city are not cleared on this
            // path.
            case 72:
                AppLogger.getInstance().i("SDM", "updateDetails --- state, input:" + item.toString());
                this.detailHolder.getDetail().setStateCode(item.getCode() != null ? item.getCode().trim() : "");
                this.detailHolder.getDetail().setState(item.getValue() != null ? item.getValue().trim() : "");
                break;
            // Sets country name and code only. Unlike updateOption key 73, it does not clear
            // state, city or zip.
            case 73:
                AppLogger.getInstance().i("SDM", "updateDetails --- country, input:" + item.toString());
                this.detailHolder.getDetail().setCountry(item.getValue() != null ? item.getValue().trim() : "");
                this.detailHolder.getDetail().setCountryCode(item.getCode() != null ? item.getCode().trim() : "");
                break;
            // The same trimmed value goes into both region and region name, and the item's code
            // into region code.
            case 74:
                this.detailHolder.getDetail().setRegion(item.getValue() != null ? item.getValue().trim() : "");
                this.detailHolder.getDetail().setRegionName(item.getValue() != null ? item.getValue().trim() : "");
                this.detailHolder.getDetail().setRegionCode(item.getCode() != null ? item.getCode().trim() : "");
                break;
            case 105:
                this.detailHolder.getDetail().setKey105Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 104:
                this.detailHolder.getDetail().setKey104Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 103:
                this.detailHolder.getDetail().setKey103Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 102:
                this.detailHolder.getDetail().setKey102Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 101:
                this.detailHolder.getDetail().setKey101Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 100:
                this.detailHolder.getDetail().setKey100Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 115:
                this.detailHolder.getDetail().setKey115Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 114:
                // keeps only the first character
                if (item.getValue() != null && item.getValue().trim().length() > 1) {
                    this.detailHolder.getDetail().setKey114Value(item.getValue().trim().substring(0, 1));
                } else if (item.getValue() != null) {
                    // Example: "  yes " trims to "yes" and is stored as "y"; a value that is one
                    // character or empty after trimming, such as " a", is stored as that trimmed
                    // text.
                    this.detailHolder.getDetail().setKey114Value(item.getValue().trim());
                } else {
                    this.detailHolder.getDetail().setKey114Value("");
                }
                break;
            case 118:
                this.detailHolder.getDetail().setKey118Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 117:
                this.detailHolder.getDetail().setKey117Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 113:
                this.detailHolder.getDetail().setKey113Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 116:
                this.detailHolder.getDetail().setKey116Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 107:
                this.detailHolder.getDetail().setKey107Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            case 106:
                this.detailHolder.getDetail().setKey106Value(item.getValue() != null ? item.getValue().trim() : "");
                break;
            // Keys without a case fall through here with no effect.
            default:
        }
    }

    /**
     * bWritten picks the written list, otherwise the spoken list. A null item, holder or detail
     * ends the call before the lock is taken, and the list change itself runs inside the lock.
     */
    public void addLanguage(boolean bWritten, LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "addLanguage --- START" + ", bWritten:" + bWritten + ", item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));

        if (LangFluencyItem == null) {
            return;
        }

        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        AppLogger.getInstance().i("SDM", "addLanguage --- has detail");

        if (bWritten) {
            AppLogger.getInstance().i("SDM", "addLanguage --- written");

            synchronized (this.lock) {
                addWrittenLanguage(LangFluencyItem);
            }
        } else {
            AppLogger.getInstance().i("SDM", "addLanguage --- spoken");

            synchronized (this.lock) {
                addSpokenLanguage(LangFluencyItem);
            }
        }
    }


    /**
     * Called only after addLanguage has checked the holder and detail. An entry that matches on
     * language id and has the same content leaves the list as it was; one that matches with
     * different content is replaced at its index; otherwise the item is appended. Stored entries
     * without a non-blank record id never match, so the same language can appear twice while an
     * earlier copy is unsaved.
     */
    private void addSpokenLanguage(LanguageItem LangFluencyItem) {
        ////////////////////////////////////////
        //  check for spoken language collection
        ////////////////////////////////////////
        if (this.detailHolder.getDetail().getSpokenLanguages() == null ||
                this.detailHolder.getDetail().getSpokenLanguages().size() <= 0) {
            // A missing or empty spoken list is replaced by a new list holding just this item, and
            // the scan is skipped.
            ArrayList<LanguageItem> collection = new ArrayList<>();

            collection.add(LangFluencyItem);

            this.detailHolder.getDetail().setSpokenLanguages(collection);

            return;
        }

        AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- has a valid spoken collection");

        int iIndex = -1;

        boolean bDoAdd = true;

        ////////////////////////////////////////
        //  check for already exists
        ////////////////////////////////////////
        for (int i = 0; i < this.detailHolder.getDetail().getSpokenLanguages().size(); i++) {
            ////////////////////////////////////////
            //  check for valid entry
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getSpokenLanguages().get(i) == null) {
                // A null entry cannot be compared and is skipped.
                continue;
            }

            // Entries with a null record id are treated as not yet saved and do not take part in
            // matching.
            if (this.detailHolder.getDetail().getSpokenLanguages().get(i).getRecordId() == null) {
                continue;
            }

            // A blank or whitespace-only record id is treated the same as a null one.
            if ("".equals(this.detailHolder.getDetail().getSpokenLanguages().get(i).getRecordId().trim())) {
                continue;
            }

            ////////////////////////////////////////
            //  check for id match
            ////////////////////////////////////////
            if (!this.detailHolder.getDetail().getSpokenLanguages().get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- item:" + this.detailHolder.getDetail().getSpokenLanguages().get(i).getLanguageId());

                continue;
            }

            AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- id match");

            ////////////////////////////////////////
            //  check for complete set of data
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getSpokenLanguages().get(i).equals(LangFluencyItem)) {
                bDoAdd = false;

                break;
            }

            AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- not equal");

            // The first id match with different content is recorded for replacement, and no later
            // entries are examined.
            iIndex = i;

            break;
        }

        ////////////////////////////////////////
        //  check for replace
        ////////////////////////////////////////
        if (iIndex != -1) {
            AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- has an index to update");

            // A one-element list can only match at index 0, so clearing it and adding the item
            // leaves the same content as set(0, item).
            if (this.detailHolder.getDetail().getSpokenLanguages().size() == 1) {
                this.detailHolder.getDetail().getSpokenLanguages().clear();

                this.detailHolder.getDetail().getSpokenLanguages().add(LangFluencyItem);

                return;
            } else {
                // The slot is nulled first only so the previous entry can be logged; the next set
                // puts the new item in that same position.
                LanguageItem oldData = this.detailHolder.getDetail().getSpokenLanguages().set(iIndex, null);

                AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- old data:" + (oldData != null ? oldData.toString() : ""));

                this.detailHolder.getDetail().getSpokenLanguages().set(iIndex, LangFluencyItem);

                return;
            }
        }

        // Reached when there was no id match, or when an equal entry was found and the item is
        // dropped.
        if (!bDoAdd) {
            return;
        }

        AppLogger.getInstance().i("SDM", "addSpokenLanguageInternal --- has data to add, item:" + LangFluencyItem.toString());

        // No saved entry shares the language id, so the item is appended at the end.
        this.detailHolder.getDetail().getSpokenLanguages().add(LangFluencyItem);
    }

    /**
     * Same add-or-replace rules as addSpokenLanguage, applied to the written list. It is called
     * only after addLanguage has checked the holder and detail.
     */
    private void addWrittenLanguage(LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- written");

        ////////////////////////////////////////
        //  check for written language collection
        ////////////////////////////////////////
        if (this.detailHolder.getDetail().getWrittenLanguages() == null ||
                this.detailHolder.getDetail().getWrittenLanguages().size() <= 0) {
            AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- written --- new collection");

            // A missing or empty written list becomes a new one-element list.
            ArrayList<LanguageItem> collection = new ArrayList<>();

            collection.add(LangFluencyItem);

            this.detailHolder.getDetail().setWrittenLanguages(collection);

            AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- getDetail():" + this.detailHolder.getDetail().toString());

            return;
        }

        int iIndex = -1;

        boolean bDoAdd = true;

        ////////////////////////////////////////
        //  check for already exists
        ////////////////////////////////////////
        for (int i = 0; i < this.detailHolder.getDetail().getWrittenLanguages().size(); i++) {
            ////////////////////////////////////////
            //  check for valid entry
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getWrittenLanguages().get(i) == null) {
                continue;
            }

            // Only entries with a non-blank record id are compared against the new item.
            if (this.detailHolder.getDetail().getWrittenLanguages().get(i).getRecordId() == null) {
                continue;
            }

            if ("".equals(this.detailHolder.getDetail().getWrittenLanguages().get(i).getRecordId().trim())) {
                continue;
            }

            ////////////////////////////////////////
            //  check for id match
            ////////////////////////////////////////
            if (!this.detailHolder.getDetail().getWrittenLanguages().get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- written, item:" + this.detailHolder.getDetail().getWrittenLanguages().get(i).toString());

                continue;
            }

            AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- written");

            ////////////////////////////////////////
            //  check for complete set of data
            ////////////////////////////////////////
            if (this.detailHolder.getDetail().getWrittenLanguages().get(i).equals(LangFluencyItem)) {
                bDoAdd = false;

                break;
            }

            AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- not equal");

            // The first differing entry with the same language id is recorded for replacement.
            iIndex = i;

            break;
        }

        ////////////////////////////////////////
        //  check for replace
        ////////////////////////////////////////
        if (iIndex != -1) {
            AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- set to replace, indexToUpdate:" + iIndex);

            // A single element is replaced by clearing the list and adding the item, with the same
            // result as set(0, item).
            if (this.detailHolder.getDetail().getWrittenLanguages().size() == 1) {
                this.detailHolder.getDetail().getWrittenLanguages().clear();

                this.detailHolder.getDetail().getWrittenLanguages().add(LangFluencyItem);

                AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- getDetail():" + this.detailHolder.toString());

                return;
            } else {
                // The old value is read out for the log, then the new item is written into the
                // same slot.
                LanguageItem oldData = this.detailHolder.getDetail().getWrittenLanguages().set(iIndex, null);

                AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- old data to be replaced:" + (oldData != null ? oldData.toString() : ""));

                this.detailHolder.getDetail().getWrittenLanguages().set(iIndex, LangFluencyItem);

                return;
            }
        }

        if (!bDoAdd) {
            return;
        }

        AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- add new, item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));

        // No saved written entry has this language id, so the item is appended.
        this.detailHolder.getDetail().getWrittenLanguages().add(LangFluencyItem);

        AppLogger.getInstance().i("SDM", "addWrittenLanguageInternal --- getDetail():" + this.detailHolder.getDetail().toString());
    }

    /**
     * bWritten chooses the written or spoken helper, which runs under the lock. The replaced entry
     * is the pending item that setPendingItem stored on the shared instance, so it must be set
     * before this call.
     */
    public void editLanguage(boolean bWritten, LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "editLanguage --- bWritten:" + bWritten + ", START" + ", item:" + (LangFluencyItem != null ? LangFluencyItem : ""));

        if (LangFluencyItem == null) {
            return;
        }

        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        AppLogger.getInstance().i("SDM", "editLanguage --- has detail data to update");

        if (bWritten) {
            AppLogger.getInstance().i("SDM", "editLanguage --- isWritten entry");

            synchronized (this.lock) {
                editWrittenLanguage(LangFluencyItem);
            }
        } else {
            AppLogger.getInstance().i("SDM", "editLanguage --- isSpoken entry");

            synchronized (this.lock) {
                editSpokenLanguage(LangFluencyItem);
            }
        }
    }


    /**
     * Replaces every saved spoken entry whose language id and fluency id match the pending item,
     * comparing lower-cased and trimmed values. If any saved entry already matches the new item on
     * both ids, the method returns at once, and entries before it may already have been replaced.
     * The spoken list must be non-null, and every compared id must be non-null.
     */
    private void editSpokenLanguage(LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- START");

        // Reads the pending item through the shared instance; when none was set, this is a new
        // empty LanguageItem.
        LanguageItem itemToEdit = ProfileDataManager.getInstance().getPendingItem();

        AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- itemToEdit:" + itemToEdit.toString());

        ArrayList<LanguageItem> languages = this.detailHolder.getDetail().getSpokenLanguages();

        // The loop does not break after a replacement, so several saved entries that match the
        // pending item are all replaced.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i) == null) {
                continue;
            }

            // Entries without a non-blank record id are skipped, so unsaved entries are never
            // edited here.
            if (languages.get(i).getRecordId() == null) {
                continue;
            }

            if ("".equals(languages.get(i).getRecordId().trim())) {
                continue;
            }

            AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- spoken language record:" + languages.toString());

            AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- i=:" + i +
                    ", sosaResponse.getLanguageId:" + languages.get(i).getLanguageId().toLowerCase(Locale.US).trim() +
                    ", LangFluencyItem.getLanguageId:" + LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim() +
                    ", sosaResponse.getFluencyId:" + languages.get(i).getFluencyId().toLowerCase(Locale.US).trim() +
                    ", LangFluencyItem.getFluencyId:" + LangFluencyItem.getFluencyId().toLowerCase(Locale.US).trim());

            // Example: saved [EN/native, FR/basic], pending FR/basic, new FR/fluent. Index 0
            // matches neither. At index 1 the new item does not match, the pending item does, so
            // FR/basic becomes FR/fluent.
            if (languages.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim()) &&
                    languages.get(i).getFluencyId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getFluencyId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- item already exists!  do not update!  item:" + languages.get(i).toString());

                return;
            }

            if (languages.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(itemToEdit.getLanguageId().toLowerCase(Locale.US).trim()) &&
                    languages.get(i).getFluencyId().toLowerCase(Locale.US).trim().equals(itemToEdit.getFluencyId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- matched itemToEdit, update sosaResponseSecondSpokenLangList.get(i):" + languages.get(i).toString());

                // The entry is replaced in place, so its position in the list is kept.
                this.detailHolder.getDetail().getSpokenLanguages().set(i, LangFluencyItem);
            } else {
                AppLogger.getInstance().i("SDM", "editSpokenLanguageInternal --- no match, item:" + languages.get(i).toString());
            }
        }
    }

    /**
     * Works like editSpokenLanguage on the written list, but it compares language ids only. An
     * edit that keeps the language and changes only other fields returns at the first check,
     * because the saved entry already has the new item's language id.
     */
    private void editWrittenLanguage(LanguageItem LangFluencyItem) {
        AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- START");

        // Pending item read through the shared instance; a fresh empty item when none is set.
        LanguageItem itemToEdit = ProfileDataManager.getInstance().getPendingItem();

        AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- itemToEdit:" + itemToEdit.toString());

        // The written list must be non-null here, since its size is read without a check.
        ArrayList<LanguageItem> languages = this.detailHolder.getDetail().getWrittenLanguages();

        ////////////////////////////////////////
        //  loop written languages collection
        ////////////////////////////////////////
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i) == null) {
                continue;
            }

            if (languages.get(i).getRecordId() == null) {
                continue;
            }

            if ("".equals(languages.get(i).getRecordId().trim())) {
                continue;
            }

            AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- written language record:" + languages.toString());

            AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- i=:" + i +
                    ", sosaResponse.getLanguageId:" + languages.get(i).getLanguageId().toLowerCase(Locale.US).trim() +
                    ", LangFluencyItem.getLanguageId:" + LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim());

            ////////////////////////////////////////
            //  check for already exists
            ////////////////////////////////////////
            if (languages.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- item already exists!  do not update!  item:" + languages.get(i).toString());

                return;
            }

            // Every saved entry whose language id matches the pending item's is replaced; the loop
            // keeps going after a replacement.
            if (languages.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(itemToEdit.getLanguageId().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- matched itemToEdit, update sosaResponseSecondWrittenLangList.get(i):" + languages.get(i).toString());

                this.detailHolder.getDetail().getWrittenLanguages().set(i, LangFluencyItem);
            } else {
                AppLogger.getInstance().i("SDM", "editWrittenLanguageInternal --- no match, item:" + languages.get(i).toString());
            }
        }
    }

    /**
     * Applies a picked option. Location ids 70 to 74 write fields directly, and picking a state or
     * country clears the fields below it. Id 50 stores a number, and every other id toggles
     * selection within that option group.
     */
    public void updateOption(InputSelection option, int iOptionId) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        switch (iOptionId) {
            // Numeric text is stored as the percentage without the 0..100 clamp used by input key
            // 111; non-numeric text leaves the percentage unchanged. option must be non-null here.
            case 50:
                if (option.getText() != null && NumberValidator.isNumeric(option.getText().trim())) {
                    this.detailHolder.getDetail().setPercentage(Integer.valueOf(option.getText().trim()));
                }
                break;
            // Zip and city are stored untrimmed, with "" for a null option or text.
            case 70:
                this.detailHolder.getDetail().setZip(option != null && option.getText() != null ? option.getText() : "");
                break;
            case 71:
                this.detailHolder.getDetail().setCity(option != null && option.getText() != null ? option.getText() : "");
                break;
            // A new state clears zip and city first, then stores the state text and code.
            case 72:
                this.detailHolder.getDetail().setZip("");
                this.detailHolder.getDetail().setCity("");
                this.detailHolder.getDetail().setState(option != null && option.getText() != null ? option.getText() : "");
                this.detailHolder.getDetail().setStateCode(option != null && option.getCode() != null ? option.getCode() : "");
                break;
            // A new country clears zip, city, state and state code, so the lower levels must be
            // picked again.
            case 73:
                this.detailHolder.getDetail().setCountry(option != null && option.getText() != null ? option.getText() : "");
                this.detailHolder.getDetail().setCountryCode(option != null && option.getCode() != null ? option.getCode() : "");
                this.detailHolder.getDetail().setZip("");
                this.detailHolder.getDetail().setCity("");
                this.detailHolder.getDetail().setState("");
                this.detailHolder.getDetail().setStateCode("");
                break;
            // Region text goes to both region and region name; nothing else is cleared.
            case 74:
                this.detailHolder.getDetail().setRegion(option != null && option.getText() != null ? option.getText() : "");
                this.detailHolder.getDetail().setRegionName(option != null && option.getText() != null ? option.getText() : "");
                this.detailHolder.getDetail().setRegionCode(option != null && option.getCode() != null ? option.getCode() : "");
                break;
            default:
                // For any other id, the list returned for that group must be non-null and option
                // must have a non-null id.
                ArrayList<InputSelection> options = this.detailHolder.getDetail().getOptions(iOptionId);

                if (options.size() <= 0) {
                    break;
                }

                for (InputSelection current : options) {
                    if (current == null) {
                        continue;
                    }

                    // Options with a null id are always deselected.
                    if (current.getId() == null) {
                        current.setSelected(false);

                        continue;
                    }

                    ////////////////////////////////////////
                    //  update only if it's not already selected
                    ////////////////////////////////////////
                    if ((current.getId().toLowerCase(Locale.US).trim().equals(option.getId().toLowerCase(Locale.US).trim())) &&
                            (!current.isSelected())) {
                        current.setSelected(true);
                    } else {
                        current.setSelected(false);
                    }
                }
                break;
        }
    }

    /**
     * Items are applied in array order, and null items are skipped. When two items carry the same
     * key, the later one wins.
     */
    public void processInput(InputItem[] items) {
        AppLogger.getInstance().i("SDM", "processInput --- START");

        if (items == null || items.length == 0) {
            return;
        }

        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        for (InputItem currentItem : items) {
            if (currentItem == null) {
                continue;
            }

            applyInputItem(currentItem);
        }
    }

    /**
     * View ids 2, 3 and 4 store the raw, untrimmed value, or "" for null; other view ids are
     * ignored.
     */
    public void updateFields(InputItem[] items) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (items == null || items.length == 0) {
            return;
        }

        for (InputItem item : items) {
            if (item == null) {
                continue;
            }

            switch (item.getViewId()) {
                case 2:
                    this.detailHolder.getDetail().setView2Value(item.getValue() != null ? item.getValue() : "");
                    break;
                case 3:
                    this.detailHolder.getDetail().setView3Value(item.getValue() != null ? item.getValue() : "");
                    break;
                case 4:
                    this.detailHolder.getDetail().setView4Value(item.getValue() != null ? item.getValue() : "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only changes an existing note's text; when the detail has no note, nothing is created and
     * the input is dropped.
     */
    public void updateNote(InputItem note) {
        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (this.detailHolder.getDetail().getNote() == null) {
            return;
        }

        if (note == null) {
            return;
        }

        this.detailHolder.getDetail().getNote().setText(note.getValue() != null ? note.getValue() : "");
    }

    /**
     * View 11 stores the raw value and fills the other-text of group 32 much as input key 128 does
     * for group 2, but it matches "other (specify)". View 9 stores the untrimmed value in the key
     * 118 field, while applyInputItem trims it. Other view ids are ignored.
     */
    public void updateAdditionalQuestions(InputItem inputItem) {
        AppLogger.getInstance().i("SDM", "updateAdditionalQuestions --- input:" + (inputItem != null ? inputItem.toString() : ""));

        if (this.detailHolder == null) {
            return;
        }

        if (this.detailHolder.getDetail() == null) {
            return;
        }

        if (inputItem == null) {
            return;
        }

        if (inputItem.getViewId() == 11) {
            AppLogger.getInstance().i("SDM", "updateAdditionalQuestions --- VIEW ID:11");

            // The view 11 value is always stored, before any other-text check.
            this.detailHolder.getDetail().setView11Value(inputItem.getValue() != null ? inputItem.getValue() : "");

            boolean bOtherAlt = false;

            String name = this.detailHolder.getDetail().getSelectedOptionName(32);

            // Detail-level other-text is set only when the selected option in group 32 contains
            // "other (specify)"; otherwise it is reset to "".
            if (name != null && name.toLowerCase(Locale.US).contains("other (specify)")) {
                bOtherAlt = true;
            }

            this.detailHolder.getDetail().setOtherText((bOtherAlt && inputItem.getValue() != null) ? inputItem.getValue() : "");

            ArrayList<InputSelection> options = this.detailHolder.getDetail().getOptions(32);

            if (options == null || options.size() <= 0) {
                return;
            }

            int iIndex = -1;

            // Without a break, the last option whose text contains "other (specify)" is used.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) == null) {
                    continue;
                }

                if (options.get(i).getText() == null) {
                    continue;
                }

                if (options.get(i).getText().toLowerCase(Locale.US).contains("other (specify)")) {
                    iIndex = i;
                }
            }

            if (iIndex == -1) {
                return;
            }

            AppLogger.getInstance().i("SDM", "updateAdditionalQuestions --- indexToUpdate:" + iIndex);

            // This option gets the raw value whether or not it is selected.
            options.get(iIndex).setOtherText(inputItem.getValue() != null ? inputItem.getValue() : "");
        } else if (inputItem.getViewId() == 9) {
            AppLogger.getInstance().i("SDM", "updateAdditionalQuestions --- VIEW ID:9");

            // Stores the raw value, or "" when it is null.
            this.detailHolder.getDetail().setKey118Value(inputItem.getValue() != null ? inputItem.getValue() : "");
        }
    }

    /**
     * True only when a response exists, it has an HTTP response, the status code is exactly 200,
     * and the error list is null or empty. A 201 gives false, and a 200 with one error also gives
     * false.
     */
    public boolean isSuccess() {
        if (this.response == null) {
            return false;
        }

        if (this.response.getHttpResponse() == null) {
            return false;
        }

        if (this.response.getHttpResponse().getStatusCode() != 200) {
            return false;
        }

        return this.response.getErrors() == null ||
                this.response.getErrors().size() == 0;
    }

    /**
     * May return null when no response has been set.
     */
    public ResponseHolder getResponse() {
        return this.response;
    }

    public void setResponse(ResponseHolder response) {
        synchronized (this.lock) {
            this.response = response;
        }
    }

    /**
     * Returns "" when no response or message is set, so callers need not check for null.
     */
    public String getResponseMessage() {
        if (this.response == null) {
            return "";
        }

        if (this.response.getMessage() == null) {
            return "";
        }

        return this.response.getMessage();
    }

    /**
     * Swapped under the lock; getExtras reads the field without it.
     */
    public void setExtras(ExtrasHolder extras) {
        synchronized (this.lock) {
            this.extras = extras;
        }
    }

    /**
     * A new empty list is returned when the holder or its list is missing; otherwise the holder's
     * list is returned as given.
     */
    public ArrayList<Extra> getExtras() {
        if (this.extras == null) {
            return new ArrayList<>();
        }

        if (this.extras.getExtras() == null) {
            return new ArrayList<>();
        }

        return this.extras.getExtras();
    }

    /**
     * Only a missing holder or detail produces the new empty list; otherwise whatever
     * Detail.getOptions returns for the id is passed through.
     */
    public ArrayList<InputSelection> getOptions(int iSelectionId) {
        if (this.detailHolder == null) {
            return new ArrayList<>();
        }

        if (this.detailHolder.getDetail() == null) {
            return new ArrayList<>();
        }

        return this.detailHolder.getDetail().getOptions(iSelectionId);
    }

    /**
     * Returns result.copy() for the first certificate whose id is exactly ""; otherwise a new
     * Certificate. That covers a missing holder, detail or list, no such entry, or copy()
     * returning null.
     */
    public Certificate getFirstCertificate() {
        if (this.detailHolder == null) {
            return new Certificate();
        }

        if (this.detailHolder.getDetail() == null) {
            return new Certificate();
        }

        if (this.detailHolder.getDetail().getCertificates() == null ||
                this.detailHolder.getDetail().getCertificates().size() <= 0) {
            return new Certificate();
        }

        Certificate result = null;

        // looks for the first entry whose id is empty
        for (Certificate current : this.detailHolder.getDetail().getCertificates()) {
            if (current == null) {
                continue;
            }

            // A null id is skipped, and " " does not count as empty since there is no trimming.
            if (current.getId() == null) {
                continue;
            }

            if (!"".equals(current.getId())) {
                continue;
            }

            result = current;

            break;
        }

        // copy() is called only on a found entry, and a null from it falls back to a new
        // Certificate.
        Certificate copy = result != null ? result.copy() : null;

        return copy != null ? copy : new Certificate();
    }

    /**
     * Same search for educations: the first entry with an id of exactly "" is copied, and any miss
     * gives a new Education.
     */
    public Education getFirstEducation() {
        if (this.detailHolder == null) {
            return new Education();
        }

        if (this.detailHolder.getDetail() == null) {
            return new Education();
        }

        if (this.detailHolder.getDetail().getEducations() == null ||
                this.detailHolder.getDetail().getEducations().size() <= 0) {
            return new Education();
        }

        Education result = null;

        // looks for the first entry whose id is empty
        for (Education current : this.detailHolder.getDetail().getEducations()) {
            if (current == null) {
                continue;
            }

            if (current.getId() == null) {
                continue;
            }

            // Only an id equal to "" is accepted; a null or blank id is passed over.
            if (!"".equals(current.getId())) {
                continue;
            }

            result = current;

            break;
        }

        Education copy = result != null ? result.copy() : null;

        return copy != null ? copy : new Education();
    }

    /**
     * Same search for employments; any miss returns a new Employment rather than null.
     */
    public Employment getFirstEmployment() {
        if (this.detailHolder == null) {
            return new Employment();
        }

        if (this.detailHolder.getDetail() == null) {
            return new Employment();
        }

        if (this.detailHolder.getDetail().getEmployments() == null ||
                this.detailHolder.getDetail().getEmployments().size() <= 0) {
            return new Employment();
        }

        Employment result = null;

        // looks for the first entry whose id is empty
        for (Employment current : this.detailHolder.getDetail().getEmployments()) {
            if (current == null) {
                continue;
            }

            if (current.getId() == null) {
                continue;
            }

            // Entries whose id is non-empty are skipped.
            if (!"".equals(current.getId())) {
                continue;
            }

            result = current;

            break;
        }

        // A found entry is returned through copy(), and a new Employment replaces a null result.
        Employment copy = result != null ? result.copy() : null;

        return copy != null ? copy : new Employment();
    }
}
