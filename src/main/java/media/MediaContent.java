package media;

/**
 * The media an ad shows; MediaView takes it but uses nothing of it.
 */
public interface MediaContent {
}
