/*
 * Lets a task finish with the ResultCallback itself, after handing it the result.
 */
package app.client;

import api.Result2;
import api.ResultCallback;
import app.client.TaskUtils.ResultMapper;

final class IdentityResultMapper implements ResultMapper {

    final ResultCallback result;

    IdentityResultMapper(ResultCallback result) {
        this.result = result;
    }

    @Override
    public final Object map(Result2 result) {

        // The callback runs first, and the callback, not the result, is returned as the mapped
        // value.
        this.result.onResult(result);

        return this.result;
    }
}
