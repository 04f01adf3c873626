/*
 * Checks the S3 path of startup end to end. A local S3Proxy process is launched once before the
 * tests, and the application is then started without a web server against it, with a chosen model
 * index. The test expects an index with no model file to fail startup, and index 1 to load one
 * regressor per target along with the campaign, ad group and parameter data. The credentials are
 * set as JVM-wide system properties, so they remain in place after the class finishes.
 */
package com.welretia.aws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welretia.RoasApplication;
import com.welretia.bidoptimizer.util.Parameter;
import com.welretia.roas.RoasComponent;
import com.welretia.roas.simulation.MainFormModel;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import weka.classifiers.Classifier;
import weka.classifiers.trees.RandomForest;

/**
 * Starts S3Proxy from target/s3proxy.jar on a free loopback port, serving stubs/models, and the
 * application in S3 mode against it.
 */
class S3ModeTest {

	private static Process s3proxy;
	private static String endpoint;

	@BeforeAll
	static void startS3Proxy() throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port; the socket closes at once so that
		// S3Proxy can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		endpoint = "http://127.0.0.1:" + port;
		// The child process runs on the same Java installation as the tests, and its combined
		// output goes to target/s3proxy.log.
		s3proxy = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ds3proxy.endpoint=" + endpoint,
				"-jar", "target/s3proxy.jar", "--properties", "stubs/s3proxy.conf")
				.redirectErrorStream(true).redirectOutput(new File("target/s3proxy.log")).start();
		// Polls the port every 100 ms until a connection succeeds, giving up after 300 retries
		// (about 30 seconds) or at once if the process has exited.
		for (int i = 0;; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception ex) {
				if (i == 300 || !s3proxy.isAlive()) {
					throw new IllegalStateException("S3Proxy did not start, see target/s3proxy.log");
				}
				Thread.sleep(100);
			}
		}
		// The AWS SDK's default credential chain reads these two system properties, so the S3
		// client built in S3Component signs its requests with them.
		System.setProperty("aws.accessKeyId", "local-identity");
		System.setProperty("aws.secretKey", "local-credential");
	}

	@AfterAll
	static void stopS3Proxy() {
		s3proxy.destroy();
	}

	private static ConfigurableApplicationContext start(int modelIndex) {
		// local-files=false turns off local-file mode, and a non-empty endpoint makes S3Component
		// point its client at the proxy instead of AWS.
		return new SpringApplicationBuilder(RoasApplication.class).web(WebApplicationType.NONE).run(
				"--roas.local-files=false", "--roas.model-index=" + modelIndex, "--aws.s3.endpoint=" + endpoint,
				"--aws.s3.bucket=out_dir_hero");
	}

	@Test
	void startsFromTheBucketWithTheIndexedRegressor() throws Exception {
		// The sample set has only reg_rf-0.bin and reg_rf-1.bin per target, so index 7 must make
		// startup throw.
		assertThrows(Exception.class, () -> start(7));

		// Zeroing the shared static first proves that the later 100 was loaded by this startup and
		// not left over from another test in the same JVM.
		Parameter.max_convert = 0;
		try (ConfigurableApplicationContext context = start(1)) {
			MainFormModel model = context.getBean(RoasComponent.class).getMainModel();
			for (List<Classifier> regressors : Arrays.asList(model.regressorSet.spend2Traffic,
					model.regressorSet.traffic2Conversion, model.regressorSet.conversion2Margin,
					model.regressorSet.conversion2Revenue, model.regressorSet.conversion2Aov)) {
				// One forest per target, against the two of local mode, shows that only the
				// indexed file was loaded.
				assertEquals(1, regressors.size());
				// The sample set trains reg_rf-<index>.bin with seed index + 1.
				assertEquals(2, ((RandomForest) regressors.get(0)).getSeed());
			}
			assertEquals(Arrays.asList("vegas hotels", "vegas shows", "vegas tours"), model.campeignList);
			assertEquals(Arrays.asList("hotel deals", "show tickets", "canyon tours"), model.ad_groupList);
			assertEquals(100.0, Parameter.max_convert);
		}
	}
}
