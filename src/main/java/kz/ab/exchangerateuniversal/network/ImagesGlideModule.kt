/*
 * Registers Apifactory's OkHttp client as Glide's loader for URL images, in place of the default
 * HTTP stack, so image requests also carry the Authorization header.
 */
package kz.ab.exchangerateuniversal.network

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/** Registered in the manifest: Glide loads images through Apifactory's client, so rates.api.base applies to them too. */
@Suppress("DEPRECATION")
class ImagesGlideModule : GlideModule {
    /**
     * Leaves Glide's builder defaults unchanged.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops the other GlideUrl-to-InputStream loaders, so this client handles every
        // such load.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(Apifactory.client))
    }
}
