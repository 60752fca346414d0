/*
 * Wraps PersonApi for injection. Each method reorders its arguments to match the interface's
 * parameter order and returns the Call without executing it. Because every argument is passed
 * explicitly, the interface's own defaults never apply to calls made through here.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.data.AuthorEntity
import digital.neuron.bubble.data.CharacterEntity
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Call
import retrofit2.Retrofit

@Singleton
class PersonService @Inject constructor(
    @CommonRetrofit retrofit: Retrofit
) {
    /**
     * Created on first use from the common Retrofit instance and reused afterwards.
     */
    private val bubbleApi by lazy { retrofit.create(PersonApi::class.java) }

    /**
     * nodeId comes first here but last in the API call. include defaults to avatar rather than the
     * interface's imageEntity.
     */
    fun getAuthors(
        nodeId: String? = null,
        filterName: String? = null,
        filterRole: String? = null,
        pageNumber: Int = 0,
        pageSize: Int = 10,
        include: String = "avatar"
    ): Call<List<AuthorEntity>> =
        bubbleApi.getAuthors(
            filterName, filterRole, pageNumber, pageSize, include, nodeId
        )

    fun getCharacters(
        nodeId: String? = null,
        filter: String? = null,
        pageNumber: Int = 0,
        pageSize: Int = 10,
        include: String = "avatar"
    ): Call<List<CharacterEntity>> =
        bubbleApi.getCharacters(
            filter, pageNumber, pageSize, include, nodeId
        )

    fun getCharacterDetails(
        id: String,
        include: String = "avatar,image,background,skills,series,enemies," +
                "enemies.image,enemies.series,friends,friends.image,friends.series"
    ): Call<CharacterEntity> = bubbleApi.getCharacterDetails(id, include)
}
