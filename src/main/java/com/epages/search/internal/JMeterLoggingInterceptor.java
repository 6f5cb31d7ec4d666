package com.epages.search.internal;

import java.util.Arrays;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each call with its arguments and its time in ms, so that load test runs can be read from
 * the log.
 */
class JMeterLoggingInterceptor implements MethodInterceptor {

  private static final Logger log = LoggerFactory.getLogger(JMeterLoggingInterceptor.class);

  @Override
  public Object invoke(MethodInvocation invocation) throws Throwable {
    long start = System.currentTimeMillis();
    try {
      return invocation.proceed();
    } finally {
      log.info("{} {} {} ms", invocation.getMethod().getName(),
          Arrays.toString(invocation.getArguments()), System.currentTimeMillis() - start);
    }
  }
}
