/*
 * Inherited cartoon page configured with a fixed title and page type 14.
 */
package cn.zenrevik.erge.fragment;

public class SongFragment
  extends CartoonFragment
{
  public SongFragment()
  {
    setTitle("歌曲");
    setPageType(14);
  }
}
