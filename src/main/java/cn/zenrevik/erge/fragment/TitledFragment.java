package cn.zenrevik.erge.fragment;

public class TitledFragment
  extends CartoonFragment
{
  public TitledFragment()
  {
    // Title and page type are set at construction, before the fragment is shown.
    setTitle("歌曲");
    setPageType(14);
  }
}
