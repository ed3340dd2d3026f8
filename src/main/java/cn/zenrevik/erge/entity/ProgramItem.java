/*
 * Holds one playable entry, built either from a server JSON list by parseList or from a Parcel,
 * with the download fields filled in later by DownloadDao. parseList sets the ids, name, type and
 * source, then fillUrls derives the media URLs from songId and type. equals and hashCode rest on
 * rid, songId and songName.
 */
package cn.zenrevik.erge.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramItem implements Parcelable {
    
    public String from;
    public int rid;
    public int songId;
    public int type;
    public String songName;
    public String iconUrl;
    public String backgroundUrl;
    public String lyricUrl;
    public String audioUrl;
    public String savePath;
    
    public long downloadedTime;
    
    public boolean pending = false;
    
	public ProgramItem() {
	}
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, and changing one order without
     * the other shifts every later value. Neither from nor pending is written, so a rebuilt copy
     * has from null and pending false.
     */
    public ProgramItem(Parcel in) {
        rid = in.readInt();
        songId = in.readInt();
        type = in.readInt();
        songName = in.readString();
        iconUrl = in.readString();
        backgroundUrl = in.readString();
        lyricUrl = in.readString();
        audioUrl = in.readString();
        downloadedTime = in.readLong();
        savePath = in.readString();
    }
    
    private static void fillUrls(ProgramItem item, int type) {
        // Files are split into folders by the last two decimal digits of songId: songId 12345
        // gives folder 45/ and file names built from 12345.
        String pathId = item.songId % 100 + "/";
        // Types 19 and 15 get only a media URL and an icon URL; every other type gets audio, icon,
        // background and lyric URLs.
        if (type == 19 || type == 15) {
        	item.audioUrl = "http://cdn.example/erge/mp4/" + pathId + item.songId + ".mp4";
            item.iconUrl = "http://cdn.example/erge/icon/" + pathId + item.songId + ".jpg";
        } else {
	        item.audioUrl = "http://cdn.example/erge/song/" + pathId + item.songId + ".aac";
	        item.iconUrl = "http://cdn.example/erge/icon/" + pathId + item.songId + ".jpg";
	        item.backgroundUrl = "http://cdn.example/erge/bg/" + pathId + item.songId + ".jpg";
	        item.lyricUrl = "http://cdn.example/erge/lrc/" + pathId + item.songId + ".lrc";
        }
    }
    
    public static List parseList(String str, int type) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A ret other than 200 gives null rather than an empty list. A JSON error, such as an
            // entry without SN, also gives null and discards the entries already parsed.
            if (jsonObject.getInt("ret") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                int length = jsonArray.length();
                List list = new ArrayList();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    ProgramItem item = new ProgramItem();
                    item.rid = jsonObject2.optInt("RID");
                    // Both rid and songId come from RID, and a missing RID gives 0 through optInt.
                    item.songId = jsonObject2.optInt("RID");
                    item.songName = jsonObject2.getString("SN");
                    item.type = type;
                    item.from = jsonObject2.optString("From");
                    fillUrls(item, type);
                    list.add(item);
                }
                return list;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ProgramItem) {
            ProgramItem item = (ProgramItem) o;
            return rid == item.rid && songId == item.songId && TextUtils.equals(songName, item.songName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Items that are equal under equals give the same string. For example, rid 7, songId 7 and
        // songName A give 14A, and a null songName is appended as null.
        String s = new StringBuilder(String.valueOf(rid + songId)).append(songName).toString();
        return TextUtils.isEmpty(s) ? 0 : s.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rid);
        dest.writeInt(songId);
        dest.writeInt(type);
        dest.writeString(songName);
        dest.writeString(iconUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(lyricUrl);
        dest.writeString(audioUrl);
        dest.writeLong(downloadedTime);
        dest.writeString(savePath);
    }
    
    public static final Parcelable.Creator CREATOR = new ProgramItemCreator();
    
}
