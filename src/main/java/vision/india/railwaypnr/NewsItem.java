/*
 * Immutable holder of four strings for a news entry, all set once in the constructor. Only the
 * headline, image URL and article id have getters here; the summary is stored but not read back by
 * any shown code.
 */
package vision.india.railwaypnr;

/**
 * One news headline; all values are kept as given strings.
 */
public class NewsItem {
    private String headline;
    private String imageUrl;
    private String summary;

    public String getArticleId() {
        return articleId;
    }

    private String articleId;

    public String getImageUrl()
    {
        return imageUrl;
    }
    public String getHeadline()
    {
        return headline;
    }
    public NewsItem(String headline, String imageUrl, String summary, String articleId)
    {
        this.headline=headline;
        this.imageUrl=imageUrl;
        this.summary=summary;
        this.articleId=articleId;
    }
}
