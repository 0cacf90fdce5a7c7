// Stand-in for emoji2's MetadataRepoLoaderCallback; compile only.
package loading;

import shared.ValueHolder;

public interface LoadCallback {
    void onLoaded(ValueHolder repo);

    void onFailed(Throwable error);
}
