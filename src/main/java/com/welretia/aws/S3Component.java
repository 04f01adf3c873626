package com.welretia.aws;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.S3Object;

/**
 * Reads the model files from one bucket. The credentials come from the AWS SDK's default chain;
 * an endpoint, when set, points the client at an S3-compatible server instead of AWS.
 */
@Component
public class S3Component {

	@Value("${aws.s3.bucket}")
	private String bucket;

	@Value("${aws.s3.region}")
	private String region;

	@Value("${aws.s3.endpoint}")
	private String endpoint;

	private AmazonS3 s3;

	@PostConstruct
	private void init() {
		AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard().withPathStyleAccessEnabled(true);
		if (endpoint.isEmpty()) {
			builder.withRegion(region);
		} else {
			builder.withEndpointConfiguration(new EndpointConfiguration(endpoint, region));
		}
		s3 = builder.build();
	}

	/**
	 * Returns null when the bucket holds no such key.
	 */
	public S3Object getObject(String key) {
		return s3.doesObjectExist(bucket, key) ? s3.getObject(bucket, key) : null;
	}
}
