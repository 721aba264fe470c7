/*
 * Fixed strings for jobs: each of five states, with ids 0 to 4, has a display label and a string
 * id, and four action labels are spelled with a space between capitals.
 */
package com.weldetor.handyman.constant;

public class Constant {

    public static final String JOB_STATUS_0="Job Requested";
    /**
     * Ids are strings, so they are compared to other strings with equals.
     */
    public static final String JOB_STATUS_0_ID="0";
    public static final String JOB_STATUS_1="Job Accepted";
    public static final String JOB_STATUS_1_ID="1";

    public static final String JOB_STATUS_2="Job Completed";
    public static final String JOB_STATUS_2_ID="2";

    public static final String JOB_STATUS_3="Job Canceled";
    public static final String JOB_STATUS_3_ID="3";

    public static final String JOB_STATUS_4="Job Rejected";
    public static final String JOB_STATUS_4_ID="4";

    public static final String JOB_ACCEPT="A C C E P T";
    public static final String JOB_REJECT="R E J E C T";
    public static final String JOB_COMPLETE="C O M P L E T E";
    public static final String JOB_CANCEL="C A N C E L";


}
