package app.jobs.apply.common.mobileapply;

import app.job.apply.ApplyView;

/** The host of the apply steps screen: the same contract as the other apply screens. */
public interface MobileApplyHost extends ApplyView {

    /** Asks for a file to upload as a new cover letter. */
    void pickCoverLetter();
}
