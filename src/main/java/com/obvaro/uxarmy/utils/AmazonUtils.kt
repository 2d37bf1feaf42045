/*
 * Lazily builds one shared S3 client, its transfer helper, Cognito credentials and an HTTPS client
 * configuration, keeping each in a public var of this object. getTransferUtility asks
 * getAWS3Client for a client, which in turn pulls credentials from getCognitoCredentialsProvider
 * and settings from the clientConfiuration getter. Each object is built on its first request and
 * reused after that. A Context passed on a later call is ignored once the cached instance exists.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.Protocol
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.obvaro.uxarmy.constants.Constants

object AmazonUtils {
    var sTransferUtility: TransferUtility? = null
    var s3Client: AmazonS3Client? = null
    var credentialsProvider: CognitoCachingCredentialsProvider? = null
    var clientConfiguration: ClientConfiguration? = null

    /**
     * On first use, the client gets the ap-southeast-1 region and accelerate mode. Setting
     * s3Client back to null makes the next call build a new client with those same settings.
     */
    fun getAWS3Client(mContext: Context): AmazonS3Client {
        if (s3Client == null) {
            s3Client = AmazonS3Client(
                getCognitoCredentialsProvider(mContext), clientConfiuration
            )
            s3Client!!.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1))
            s3Client!!.setS3ClientOptions(
                S3ClientOptions.builder()
                    .setAccelerateModeEnabled(true).build()
            )
        }
        return s3Client!!
    }

    /**
     * Gets an instance of the TransferUtility which is
     * constructed using the given Context.
     *
     * @return a TransferUtility instance
     */
    fun getTransferUtility(context: Context): TransferUtility {
        // The Context given on the first call is the one kept inside the cached TransferUtility.
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                .s3Client(getAWS3Client(context))
                .context(context)
                .build()
        }
        return sTransferUtility!!
    }

    var transferId = "-1"

    /**
     * The getter creates the configuration once, forces HTTPS and caches it in
     * clientConfiguration, so every client built here shares that one object.
     */
    val clientConfiuration: ClientConfiguration
        get() {
            if (clientConfiguration == null) {
                clientConfiguration = ClientConfiguration()
                clientConfiguration!!.protocol = Protocol.HTTPS
            }
            return clientConfiguration!!
        }

    /**
     * Uses the same region as the S3 client, with the pool id from Constants.
     */
    fun getCognitoCredentialsProvider(mContext: Context): CognitoCachingCredentialsProvider {
        if (credentialsProvider == null) credentialsProvider =
            CognitoCachingCredentialsProvider(mContext, Constants.COGNITO_POOL_ID, Regions.AP_SOUTHEAST_1)
        return credentialsProvider!!
    }
}
