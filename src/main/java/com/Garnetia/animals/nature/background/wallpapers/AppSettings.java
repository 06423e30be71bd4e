/*
 * Holds the ad and prompt settings that RatingActivity copies from its preferences: network name,
 * ad unit id, several counters, mode strings and a developer id. The fields are public and also
 * reachable through getters and setters, with no checks, so a string field is null when its
 * preference was missing. denmark fills the same settings from its string resources, and
 * publishes them to or reads them from the database under "VC" plus the preferences file name.
 */
package com.Garnetia.animals.nature.background.wallpapers;

public class AppSettings
{
    public long shinCount;
    public String adNetwork;
    public long cheatCount;
    public String adUnitId;
    public long vanderbiltCount;
    public long campusCount;
    public long supportCount;
    /**
     * RatingActivity compares this to the exact strings RATE and AD, so case matters here.
     */
    public String adMode;
    /**
     * RatingActivity lowercases this before comparing it to both or publisher, so a null value
     * throws on the action button.
     */
    public String shareMode;
    public String extraSetting;
    public String developerId;

    public String getAdNetwork(){ return adNetwork;}
    public void setAdNetwork(String value){ adNetwork = value; }
    public String getAdUnitId(){ return adUnitId;}
    public void setAdUnitId(String value){ adUnitId = value; }
    public long getCheatCount(){ return cheatCount;}
    public void setCheatCount(long value){ cheatCount = value; }
    public long getShinCount(){ return shinCount;}
    public void setShinCount(long value){ shinCount = value; }

    public long getCampusCount(){ return campusCount;}
    public void setCampusCount(long value){ campusCount = value; }
    public long getSupportCount(){ return supportCount;}
    public void setSupportCount(long value){ supportCount = value; }

    public long getVanderbiltCount(){ return vanderbiltCount;}
    public void setVanderbiltCount(long value){ vanderbiltCount = value; }

    public String getAdMode(){ return adMode;}
    public void setAdMode(String value){ adMode = value; }

    public String getShareMode(){ return shareMode;}
    public void setShareMode(String value){ shareMode = value; }

    public String getExtraSetting(){ return extraSetting;}
    public void setExtraSetting(String value){ extraSetting = value; }

    public String getDeveloperId(){ return developerId;}
    public void setDeveloperId(String value){ developerId = value; }
}
