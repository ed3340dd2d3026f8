/*
 * Loads one program list for a page, chosen by the name and fragment type in the loader's
 * arguments. Names that match the downloaded-song or downloaded-video titles read local download
 * records sorted newest first; any other name fetches a server list through the download cache and
 * parses it. The fetch key is a code derived from the fragment type and, for two types, from the
 * name.
 */
package cn.zenrevik.erge.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.FileDownloader;
import cn.zenrevik.erge.database.DownloadDao;
import cn.zenrevik.erge.entity.ProgramItem;
import cn.zenrevik.erge.utils.MiscUtils;

import java.util.Comparator;
import java.util.List;

public class ProgramLoader extends DataLoader {	
    private String argName;
    private Context context;
    private int fragmentType;

    /**
     * args must not be null; a missing type key reads as 0.
     */
    public ProgramLoader(Context context, Bundle args) {
        super(context);
        this.context = context;
        argName = args.getString("argName");
        fragmentType = args.getInt("kweg_fragment_type");
    }
    
    /**
     * Type 18 reads songs; every other value reads videos.
     */
    private List loadProgramList(int type) {
        List programs;
        if (type == 18) {
            programs = DownloadDao.getSongList();
        } else {
            programs = DownloadDao.getVideoList();
        }
        // Sorted with ProgramItemComparator, newest download first.
        sortPrograms(programs);
        return programs;
    }

    private List loadServerPrograms(int fragmentType) {
        // Type 14 maps the name to a category code, 15 to a channel code, 20 to a fixed code, and
        // any other type is used as its own number, so type 7 fetches "7".
        String categoryCode;
        if (fragmentType == 14) {
             categoryCode = getCategoryCode();
        } else if (fragmentType == 15) {
            categoryCode = getChannelCode();
        } else if (fragmentType == 20) {
            categoryCode = "301";
        } else {
            categoryCode = String.valueOf(fragmentType);
        }
        
        // An empty or missing response gives null, which DataLoader keeps as no data, so the next
        // start loads again.
        String json = FileDownloader.fetchWithCache(categoryCode, argName);
        if (json == null || json.length() == 0) {
            return null;
        }
        // Parsed with the field, which holds the same value as the parameter here.
        List programs = ProgramItem.parseList(json, this.fragmentType);     
        return programs;
    }
    
    private void sortPrograms(List programs) {
        Comparator comparator = new ProgramItemComparator(this);
        MiscUtils.sortList(programs, comparator);
    }
    
    private String getCategoryCode() {
        String code;
        // Compares argName to localized string resources; a name matching none, null included,
        // falls back to "105".
        if (TextUtils.equals(context.getResources().getString(R.string.right_nursery_rrhymes), argName)) {
            code = "101";
        } else if (TextUtils.equals(context.getResources().getString(R.string.right_classical_stories), argName)) {
            code = "102";
        } else if (TextUtils.equals(context.getResources().getString(R.string.label_cartoons), argName)) {
            code = "103";
        } else if (TextUtils.equals(context.getResources().getString(R.string.label_stories), argName)) {
            code = "104";
        } else {
            code = "105";
        }
        return code;
    }
    
    private String getChannelCode() {
        String code;
        // Same scheme as getCategoryCode, with "208" as the fallback.
        if (TextUtils.equals(context.getResources().getString(R.string.SCIENCES_EDUCATION), argName)) {
            code = "201";
        } else if (TextUtils.equals(context.getResources().getString(R.string.CLASSICAL_DIALOGUE), argName)) {
            code = "202";
        } else if (TextUtils.equals(context.getResources().getString(R.string.CHINESE_CLASSICS), argName)) {
            code = "203";
        } else if (TextUtils.equals(context.getResources().getString(R.string.EVERY_WEEK), argName)) {
            code = "204";
        } else if (TextUtils.equals(context.getResources().getString(R.string.KIDS_LAB), argName)) {
            code = "205";
        } else if (TextUtils.equals(context.getResources().getString(R.string.HONESTY_PEOPLE), argName)) {
            code = "206";
        } else if (TextUtils.equals(context.getResources().getString(R.string.BABY_PIO), argName)) {
            code = "207";
        } else {
            code = "208";
        }
        return code;
    }

    @Override
    public List loadData() {
        List list;
        // The download titles are checked before the fragment type, so they win whatever type was
        // passed.
        if (TextUtils.equals(argName, context.getResources().getString(R.string.title_download_song))) {
        	list = loadProgramList(18);
        } else if (TextUtils.equals(argName, context.getResources().getString(R.string.title_download_video))) {
        	list = loadProgramList(19);
        } else {
        	list = loadServerPrograms(fragmentType);
        }
        return list;
    }
 
    
}
