/*
 * Applies a skills response by calling applySkills on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeSkillsUiRunnable implements Runnable {

    final ResumeSkillsPostTask postTask;

    ResumeSkillsUiRunnable(ResumeSkillsPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applySkills(postTask.response);
    }
}
